/*
 * Defines an intro slide that blocks moving forward until location permission is granted. AppIntro
 * asks isPolicyRespected before leaving the slide. While that returns false,
 * onUserIllegallyRequestedNextPage requests the permission through the host activity. When a
 * permission result reaches this fragment, a one-time weather update starts, whatever the outcome.
 */
package watch.richface.androidwear.novus.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.github.paolorotolo.appintro.AppIntroBaseFragment;
import com.github.paolorotolo.appintro.ISlidePolicy;

import watch.richface.androidwear.novus.R;
import watch.richface.shared.permission.PermissionUtil;
import watch.richface.shared.weather.service.UpdateWeatherService;

public class PermissionAppIntroFragment extends AppIntroBaseFragment implements ISlidePolicy {

    /**
     * Packs the slide's arguments into a Bundle. title and description must be non-null because
     * toString is called on them, and both text colors are set to transparent.
     */
    public static PermissionAppIntroFragment newInstance(CharSequence title,
                                                         CharSequence description,
                                                         int imageDrawable,
                                                         int bgColor) {
        PermissionAppIntroFragment slide = new PermissionAppIntroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title.toString());
        args.putString(ARG_TITLE_TYPEFACE, null);
        args.putString(ARG_DESC, description.toString());
        args.putString(ARG_DESC_TYPEFACE, null);
        args.putInt(ARG_DRAWABLE, imageDrawable);
        args.putInt(ARG_BG_COLOR, bgColor);
        args.putInt(ARG_TITLE_COLOR, Color.TRANSPARENT);
        args.putInt(ARG_DESC_COLOR, Color.TRANSPARENT);
        slide.setArguments(args);
        return slide;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro2;
    }

    @Override
    public boolean isPolicyRespected() {
        return PermissionUtil.hasLocationPermission(requireActivity());
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        Log.d("PermAppIntroFragment", "Permission request");
        // Requested from the activity with code 10001; the user stays on this slide until the
        // check above passes.
        PermissionUtil.checkPermissionLocation(requireActivity(), 10001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("PermAppIntroFragment", "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        // Runs for any request code and regardless of grantResults, so a denied request still
        // starts the update.
        UpdateWeatherService.startOneTime(true);
    }

}
