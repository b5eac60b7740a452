/*
 * Stand-in for the Wear OS Support Library's RemoteIntent (not served). The real class asks the
 * Play services app to start an activity on another device; that carrier is a host that is not
 * rebuilt here, so the request ends at this class: it is logged.
 */
package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.util.Log;

public class RemoteIntent {

    private static final String TAG = "RemoteIntent";

    /**
     * Unlike the library, resultReceiver never gets a result.
     */
    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver, String nodeId) {
        Log.d(TAG, "startRemoteActivity: " + intent + " on node " + nodeId);
    }
}
