package watch.richface.androidwear.novus.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.fragment.PermissionAppIntroFragment;
import watch.richface.androidwear.novus.util.PhoneConstants;
import watch.richface.shared.preference.PreferencesUtil;

/**
 * First-use intro: one slide that asks for the location permission the weather needs, and does
 * not let the user past it until the permission is granted.
 */
public class IntroActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only slide. It keeps the user on it until location is granted, so done cannot be
        // reached without the permission.
        addSlide(PermissionAppIntroFragment.newInstance(getString(R.string.intro_location_title),
                getString(R.string.intro_location_description),
                R.drawable.intro_location,
                ContextCompat.getColor(this, R.color.intro_background)));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Cleared only here, so MainActivity opens the intro on every launch until the user
        // reaches done.
        PreferencesUtil.savePrefs(this, PhoneConstants.FIRST_USE, false);
        finish();
    }
}
