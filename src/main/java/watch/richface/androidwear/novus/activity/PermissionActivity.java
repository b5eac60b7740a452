/*
 * Base screen for a single runtime permission: a subclass supplies the permission and the message
 * shown. The request goes out on first creation, and the answer is only logged before the screen
 * closes, granted or not.
 */
package watch.richface.androidwear.novus.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import watch.richface.androidwear.novus.R;

/**
 * Asks for one permission when it starts and closes once it is answered.
 */
public abstract class PermissionActivity extends Activity {

    private static final String TAG = "PermissionActivity";

    private static final int REQUEST_PERMISSION = 1;

    protected abstract String getPermission();

    protected abstract int getMessageId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        ((TextView) findViewById(R.id.permission_text)).setText(getMessageId());
        // When the activity is recreated with saved state, the request is not sent a second time.
        if (savedInstanceState == null) {
            requestPermissions(new String[]{getPermission()}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request yields an empty result array, which counts here as not granted.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Log.d(TAG, "onRequestPermissionsResult: " + getPermission() + " granted = " + granted);
        finish();
    }
}
