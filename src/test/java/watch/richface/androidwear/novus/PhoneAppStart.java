package watch.richface.androidwear.novus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import watch.richface.androidwear.novus.activity.IntroActivity;
import watch.richface.androidwear.novus.activity.MainActivity;

/**
 * Starts the phone app in Robolectric as the launcher would, and saves what it shows:
 * target/phone-intro.png (first use) and, after the user allows location and goes on,
 * target/phone-settings.png (the screen) and target/phone-settings-full.png (the whole
 * scrolled content). Run: mvn -B test -Dtest=PhoneAppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PhoneAppStart {

    @Test
    public void start() throws IOException {
        // setup runs create, start and resume. On first use MainActivity starts IntroActivity,
        // which is picked up as the next started activity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent introIntent = shadowOf(main.get()).getNextStartedActivity();
        // Main is paused and stopped as it would be behind the intro.
        main.pause().stop();
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup();
        save(intro.get(), "target/phone-intro.png");

        // The user taps on; the slide asks for location, the user allows it and taps on again.
        intro.get().findViewById(android.R.id.button1).performClick();
        // No dialog is shown, so the grant goes both to the shadow application and through the
        // result callback.
        ShadowActivity.PermissionsRequest request = shadowOf(intro.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        intro.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        intro.get().findViewById(android.R.id.button1).performClick();
        // The intro is torn down only if the second tap finished it.
        if (intro.get().isFinishing()) {
            intro.pause().stop().destroy();
        }
        // Brings main back as on returning from the intro.
        main.restart().resume();
        save(main.get(), "target/phone-settings.png");
        saveWholeScroll(main.get(), "target/phone-settings-full.png");
        main.pause().stop().destroy();
    }

    private static void save(Activity activity, String path) throws IOException {
        // Idling the main looper runs pending posts and layout before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        draw(activity.getWindow().getDecorView(), path);
    }

    /**
     * The whole content of the settings screen's scroll view, as if scrolled through.
     */
    private static void saveWholeScroll(Activity activity, String path) throws IOException {
        ViewGroup scrollView = activity.findViewById(R.id.scrollView);
        // Child 0 has the full content height; the scroll view itself is clipped to the screen.
        draw(scrollView.getChildAt(0), path);
    }

    private static void draw(View view, String path) throws IOException {
        // A view with zero width or height makes createBitmap throw, so the view must be laid out
        // first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Without this, areas the view leaves undrawn would be transparent in the PNG.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
