/*
 * Walks through first use: the first MainActivity starts IntroActivity, whose next button asks for
 * location and leaves the intro open until the permission is granted. The grant enqueues the
 * weather work, a second click finishes the intro, and a later MainActivity starts no intro. The
 * FIRST_USE preference and WorkManager are shared by all these steps.
 */
package watch.richface.androidwear.novus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import watch.richface.androidwear.novus.util.PhoneConstants;
import watch.richface.shared.preference.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void firstUseShowsTheIntroWhichWaitsForLocation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedActivity takes the intent that MainActivity started during setup, so its
        // component must name IntroActivity.
        Intent introIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), introIntent.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup().get();
        // The same button is clicked twice: once without the permission, where it only requests
        // it, and once after the grant, where it closes the intro.
        View next = intro.findViewById(android.R.id.button1);

        // Without the permission the intro asks for it and stays.
        next.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertFalse(intro.isFinishing());
        // The default passed here is true, so the assertion also holds if FIRST_USE was never
        // written; either way, the flag is not cleared while the request is pending.
        assertTrue(PreferencesUtil.getPrefs(context, PhoneConstants.FIRST_USE, true));

        // The shadow application is granted the permissions first, so checks made after the
        // callback see them held; the callback then gets two GRANTED results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The grant enqueues the unique work "UpdateWeatherService", exactly once.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("UpdateWeatherService").get().size());
        next.performClick();

        assertTrue(intro.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        // No intent means the second launch skips the intro.
        assertNull(shadowOf(again.get()).getNextStartedActivity());
        // Stopped screens leave EventBus, which outlives the test.
        main.pause().stop().destroy();
        again.pause().stop().destroy();
    }
}
