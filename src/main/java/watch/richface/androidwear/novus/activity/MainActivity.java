package watch.richface.androidwear.novus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.fragment.MainFragment;
import watch.richface.androidwear.novus.util.PhoneConstants;
import watch.richface.shared.preference.PreferencesUtil;

/**
 * The phone app's launcher: hosts the settings screen, with the intro on top on first use.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start. After recreation the fragment manager restores MainFragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainContainer, new MainFragment())
                    .commit();
        }
        // The intro clears FIRST_USE only once it is done, so it shows again until then.
        if (PreferencesUtil.getPrefs(this, PhoneConstants.FIRST_USE, true)) {
            Log.d(TAG, "onCreate: first use, show the intro");
            // Started on top of this activity, which stays below with the settings and shows once
            // the intro finishes.
            startActivity(new Intent(this, IntroActivity.class));
        }
    }
}
