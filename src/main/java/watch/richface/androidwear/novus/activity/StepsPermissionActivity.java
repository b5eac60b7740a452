package watch.richface.androidwear.novus.activity;

import android.Manifest;

import watch.richface.androidwear.novus.R;

/**
 * Asks for activity recognition, which the built-in step counter needs.
 */
public class StepsPermissionActivity extends PermissionActivity {

    @Override
    protected String getPermission() {
        return Manifest.permission.ACTIVITY_RECOGNITION;
    }

    @Override
    protected int getMessageId() {
        return R.string.text_permission_steps;
    }
}
