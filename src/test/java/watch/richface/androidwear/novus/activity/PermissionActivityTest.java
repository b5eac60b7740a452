/*
 * Checks that each PermissionActivity subclass requests its single permission on setup, stays open
 * while the request is unanswered and finishes once a grant arrives.
 */
package watch.richface.androidwear.novus.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * The request is made during setup, so the last requested permission must already hold exactly
     * this one name.
     */
    private static void assertAsksAndCloses(Class<? extends PermissionActivity> type, String permission) {
        PermissionActivity activity = Robolectric.buildActivity(type).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        assertFalse(activity.isFinishing());

        // The result is delivered straight to the activity with one GRANTED entry, matching the
        // single requested permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachScreenAsksItsPermissionAndClosesOnceAnswered() {
        // One screen is checked per sensor permission.
        assertAsksAndCloses(BodySensorPermissionActivity.class, Manifest.permission.BODY_SENSORS);
        assertAsksAndCloses(StepsPermissionActivity.class, Manifest.permission.ACTIVITY_RECOGNITION);
    }
}
