package watch.richface.androidwear.novus.application;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import watch.richface.shared.settings.ConfigData;

/**
 * Application of both apps. Keeps the application context for code that has none and loads the
 * settings once per process.
 */
public class RichfaceApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getAppContext has it for the init calls below. It is null until onCreate
        // runs.
        context = getApplicationContext();
        // Library manifests are not merged, so WorkManager's own initializer does not run. Work runs
        // only in the default process, named here as a host may leave the application's process name unset.
        WorkManager.initialize(this, new Configuration.Builder().setDefaultProcessName(getPackageName()).build());
        ConfigData.init(this);
    }

    public static Context getAppContext() {
        return context;
    }
}
