package watch.richface.shared.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Location permission checks and requests for the weather.
 */
public class PermissionUtil {

    private PermissionUtil() {}

    public static boolean hasLocationPermission(Activity activity) {
        // Only fine location counts, so a user who grants just coarse location is asked again on
        // the next check.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests fine and coarse location when fine location is not granted yet. The result goes to
     * the activity's onRequestPermissionsResult with the given request code.
     */
    public static void checkPermissionLocation(Activity activity, int requestCode) {
        if (!hasLocationPermission(activity)) {
            // Returns at once; the answer to the dialog arrives later.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    requestCode);
        }
    }
}
