package watch.richface.androidwear.novus.activity;

import android.Manifest;

import watch.richface.androidwear.novus.R;

/**
 * Asks for the body sensors, which the heart-rate measurement needs.
 */
public class BodySensorPermissionActivity extends PermissionActivity {

    /**
     * Only the permission and its message differ; PermissionActivity asks for it and closes on the
     * answer.
     */
    @Override
    protected String getPermission() {
        return Manifest.permission.BODY_SENSORS;
    }

    @Override
    protected int getMessageId() {
        return R.string.text_permission_body_sensors;
    }
}
