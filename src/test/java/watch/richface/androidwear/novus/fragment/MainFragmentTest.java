/*
 * Tests the phone's settings screen, hosted by MainActivity in mainContainer. Each control is
 * expected to save its preference and send the key and value on the settings path, which is
 * checked in ShadowLog through assertSent. watchConfig reloads ConfigData from the same
 * preferences to show what the watch would apply. Preferences, EventBus, WorkManager and ShadowLog
 * are shared, so setup clears the log and teardown destroys the screen.
 */
package watch.richface.androidwear.novus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.work.WorkManager;

import com.limurse.iap.IapConnector;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Locale;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.activity.GoogleFitActivity;
import watch.richface.androidwear.novus.activity.MainActivity;
import watch.richface.androidwear.novus.event.OnSettingsChangeEvent;
import watch.richface.androidwear.novus.event.OnWeatherChangeEvent;
import watch.richface.androidwear.novus.service.DataLayerEvents;
import watch.richface.androidwear.novus.util.PhoneConstants;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.SettingsConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.util.JobTrigger;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private Context context;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainFragment fragment;

    @Before
    public void showSettings() {
        context = RuntimeEnvironment.getApplication();
        // FIRST_USE is false, so MainActivity shows MainFragment instead of starting the intro.
        PreferencesUtil.savePrefs(context, PhoneConstants.FIRST_USE, false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // Runs pending looper work and then clears the log, so sends made during startup do not
        // count in assertSent or in the empty-log checks.
        idle();
        ShadowLog.clear();
    }

    /**
     * Stopping the screen takes it off EventBus, which outlives the test.
     */
    @After
    public void closeSettings() {
        controller.pause().stop().destroy();
    }

    @Test
    public void complicationSpinnerSavesAndSendsTheTypeName() {
        // setSelection reaches the spinner's listener only when the looper runs, hence the idle
        // call that follows.
        fragment.complicationRightSpinner.setSelection(ComplicationType.STOPWATCH.ordinal());
        idle();

        // A slot type is stored and sent as its enum name, e.g. "STOPWATCH".
        assertSent(ComplicationConstants.KEY_RIGHT_COMPLICATION, "STOPWATCH");
        assertEquals("STOPWATCH", watchConfig().rightComplication);
    }

    @Test
    public void switchSavesAndSendsColorOnTap() {
        click(fragment.colorOnTap);

        assertSent(SettingsConstants.KEY_COLOR_ON_TAP, true);
        assertTrue(watchConfig().colorOnTap);
    }

    @Test
    public void goalIsSentOnlyWhenItIsANumber() {
        // Each text change is handled at once: "8000" parses to the int 8000, which is saved and
        // sent.
        fragment.goalSteps.setText("8000");
        assertSent(SettingsConstants.KEY_GOAL_STEPS, 8000);
        assertEquals(8000, watchConfig().goalSteps);

        ShadowLog.clear();
        // Neither "" nor "12.5" is an integer, so nothing is logged as sent and the saved goal
        // stays at 8000.
        fragment.goalSteps.setText("");
        fragment.goalSteps.setText("12.5");
        assertTrue(ShadowLog.getLogsForTag("WearConnectionHelper").isEmpty());
        assertEquals(8000, (int) PreferencesUtil.getPrefs(context, SettingsConstants.KEY_GOAL_STEPS, 0));
    }

    @Test
    public void textColorButtonSavesAndSendsTheChosenColor() {
        click(fragment.textColorBtn);
        // The dialog item index is the PresetColor ordinal, but the saved value is that preset's
        // text colour int.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(PresetColor.PRESET_COLOR_2.ordinal());

        int blue = PresetColor.PRESET_COLOR_2.getTextColor();
        assertSent(ColorConstants.KEY_TEXT_INTERACTIVE_COLOR, blue);
        assertEquals(blue, watchConfig().textColor);
    }

    @Test
    public void buyPremiumUnpaidGrantsNothing() {
        // No purchase was approved, so the click leaves premium unset, sends nothing and keeps the
        // offer visible.
        click(fragment.btnPremium1);

        assertFalse(PreferencesUtil.getPrefs(context, CommonConstants.KEY_BUY_PREMIUM, false));
        assertTrue(ShadowLog.getLogsForTag("WearConnectionHelper").isEmpty());
        assertEquals(View.VISIBLE, fragment.btnPremium1.getVisibility());
        assertFalse(watchConfig().isPremium());
    }

    @Test
    public void reportedPurchaseSendsPremiumAndPostsTheEvent() {
        // Marks the next purchase as approved, so this click completes as a purchase.
        IapConnector.approveNextPurchaseForTest();
        click(fragment.btnPremium2);

        assertSent(CommonConstants.KEY_BUY_PREMIUM, true);
        // The screen hides the offers when it gets OnPremiumSetEvent.
        assertEquals(View.GONE, fragment.btnPremium1.getVisibility());
        assertTrue(watchConfig().isPremium());
    }

    @Test
    public void typedCitySavesItsCoordinates() {
        Address oslo = new Address(Locale.ROOT);
        oslo.setLocality("Oslo");
        oslo.setLatitude(59.91);
        oslo.setLongitude(10.75);
        // The fragment's geocoder shadow is set to return this single address.
        shadowOf(fragment.geocoder).setFromLocation(Collections.singletonList(oslo));

        click(fragment.locationTextView);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("oslo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Oslo", storedCity());
        assertEquals(WeatherLocation.CITY, WeatherConstants.getLocationType(context));
        // Coordinates are stored as floats and compared within 0.001.
        assertEquals(59.91f, PreferencesUtil.getPrefs(context, WeatherConstants.KEY_LATITUDE, 0f), 0.001f);
        assertEquals(10.75f, PreferencesUtil.getPrefs(context, WeatherConstants.KEY_LONGITUDE, 0f), 0.001f);
        assertTrue(fragment.locationTextView.getText().toString().contains("Oslo"));
    }

    @Test
    public void resetRestoresTheDefaultsButKeepsPremium() {
        // Sets non-default state first (premium bought, colour on tap on, goal 9000), then clears
        // the log so only the reset's sends remain.
        IapConnector.approveNextPurchaseForTest();
        click(fragment.btnPremium1);
        click(fragment.colorOnTap);
        fragment.goalSteps.setText("9000");
        ShadowLog.clear();

        fragment.showResetDataDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The reset sends the default false for colour on tap, not just saves it.
        assertSent(SettingsConstants.KEY_COLOR_ON_TAP, false);
        // The default goal is 6000 in both the preference and the text field.
        assertEquals(6000, (int) PreferencesUtil.getPrefs(context, SettingsConstants.KEY_GOAL_STEPS, 0));
        assertEquals("6000", fragment.goalSteps.getText().toString());
        assertFalse(fragment.colorOnTap.isChecked());
        // Premium is the one value the reset leaves in place.
        assertTrue(PreferencesUtil.getPrefs(context, CommonConstants.KEY_BUY_PREMIUM, false));
    }

    @Test
    public void weatherAndGoogleFitButtonsStartTheirWork() throws Exception {
        // The weather button belongs to the activity layout, so it is looked up there rather than
        // on the fragment.
        click(activity.findViewById(R.id.btnWeatherUpdate));
        click(fragment.btnGoogleFitSync);
        click(fragment.googleFitTextView);

        WorkManager workManager = WorkManager.getInstance(context);
        // Each unique work name holds exactly one entry. The Fit label's click also starts
        // GoogleFitActivity.
        assertEquals(1, workManager.getWorkInfosForUniqueWork("UpdateWeatherService").get().size());
        assertEquals(1, workManager.getWorkInfosForUniqueWork("GoogleFitUpdateService").get().size());
        assertEquals(GoogleFitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreWatchesOpensTheStore() {
        click(activity.findViewById(R.id.btnMoreWatches));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The store intent's data is the more_watches_uri string resource.
        assertEquals(context.getString(R.string.more_watches_uri), more.getDataString());
    }

    @Test
    public void settingsAndWeatherEventsRefreshTheScreenWithoutSending() {
        // The preference is written before the event is posted, since the screen is expected to
        // reload from preferences; the empty log shows the refresh sends nothing back.
        PreferencesUtil.savePrefs(context, SettingsConstants.KEY_FULL_AMBIENT, true);
        EventBus.getDefault().post(new OnSettingsChangeEvent(Collections.singletonList(SettingsConstants.KEY_FULL_AMBIENT)));
        assertTrue(fragment.fullAmbient.isChecked());
        assertTrue(ShadowLog.getLogsForTag("WearConnectionHelper").isEmpty());

        JobTrigger.get().setLastWeatherUpdateTimeNow();
        EventBus.getDefault().post(new OnWeatherChangeEvent());
        // Once a last update time is stored, the label no longer shows the "never updated" text.
        assertFalse(context.getString(R.string.weather_never_updated).equals(fragment.lastUpdateWeatherTime.getText().toString()));
    }

    private void assertSent(String key, Object value) {
        // A null default means the key must exist. The value is boxed, e.g. Integer 8000 equals
        // the stored Integer, and the log must hold "key=value".
        assertEquals(value, PreferencesUtil.getPrefs(context, key, null));
        assertTrue("sent to the watch", DataLayerEvents.sent("/novus_wear_settings_data").toString().contains(key + "=" + value));
    }

    private String storedCity() {
        return PreferencesUtil.getPrefs(context, WeatherConstants.KEY_SELECTED_CITY, "");
    }

    /**
     * What the watch shows after storing the same keys: WearConnectionService hands the received
     * map to ConstantsDataUtil, which saves it and reloads ConfigData from the preferences.
     */
    private ConfigData watchConfig() {
        // Phone and watch share one application and preferences here, so reloading ConfigData
        // shows what the watch would hold for these keys.
        ConstantsDataUtil.refreshConfigData(context);
        return ConfigData.get();
    }

    /**
     * The binding's click listeners take one click until the main looper runs again.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
