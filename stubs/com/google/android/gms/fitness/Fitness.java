/*
 * Stand-in for Google Fit's sign-in (play-services-fitness is not served). Each application has one
 * Google Fit account state, kept in memory: signed out until signIn is called. Its fitness history
 * is the HistoryClient returned here.
 */
package com.google.android.gms.fitness;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

public class Fitness {

    private static final String TAG = "Fitness";

    private static final Map<Context, HistoryClient> clients = new WeakHashMap<>();

    private Fitness() {}

    /**
     * Unlike the library, no GoogleSignInAccount is passed; there is one client per application.
     */
    public static synchronized HistoryClient getHistoryClient(Context context) {
        Context app = context.getApplicationContext();
        HistoryClient client = clients.get(app);
        if (client == null) {
            client = new HistoryClient();
            clients.put(app, client);
        }
        return client;
    }

    public static boolean isSignedIn(Context context) {
        return getHistoryClient(context).isSignedIn();
    }

    public static void signIn(Context context) {
        Log.d(TAG, "signIn");
        getHistoryClient(context).setSignedIn(true);
    }
}
