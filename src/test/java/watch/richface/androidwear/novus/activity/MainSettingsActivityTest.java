/*
 * Tests the watch-side settings list, a ListView of 14 items. A click on a slot row opens a dialog
 * whose item index is the enum ordinal. Colour and switch rows act on a direct click. Each choice
 * lands in preferences and ConfigData and is sent on the settings path; the sends are read back
 * from ShadowLog through DataLayerEvents.sent. The last test feeds those sends to
 * PhoneConnectionListenerService and checks that the phone's MainActivity shows them.
 */
package watch.richface.androidwear.novus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.android.gms.wearable.DataMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.service.DataLayerEvents;
import watch.richface.androidwear.novus.service.PhoneConnectionListenerService;
import watch.richface.androidwear.novus.settings.ActionPrefSettingsItem;
import watch.richface.androidwear.novus.settings.BoolPrefSettingsItem;
import watch.richface.androidwear.novus.settings.ColorSettingsItem;
import watch.richface.androidwear.novus.settings.EnumSettingsItem;
import watch.richface.androidwear.novus.util.PhoneConstants;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.preference.TypeUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.SettingsConstants;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.PresetColor;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {

    /**
     * The data-layer path for settings items; it is used both for the watch's sends and for the
     * items handed to the phone listener.
     */
    private static final String SETTINGS_PATH = "/novus_wear_settings_data";

    private MainSettingsActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the list already has its adapter when the
        // tests read it.
        activity = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        list = activity.findViewById(R.id.settings_list);
    }

    /**
     * performItemClick needs a row view. getView with a null convertView builds a fresh row, and
     * the position is passed as both position and id.
     */
    private void click(int position) {
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, position);
    }

    @Test
    public void listsSlotTypesColoursSwitchesFitIntervalAndOpenOnPhone() {
        ListAdapter adapter = list.getAdapter();
        // The layout is: rows 0 to 2 are slot types, rows 3 to 9 are seven colours, rows 10 and 11
        // are switches, row 12 is the Fit interval and row 13 is the open-on-phone action.
        assertEquals(14, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(((EnumSettingsItem) adapter.getItem(i)).anEnum instanceof ComplicationType);
        }
        for (int i = 3; i < 10; i++) {
            // A colour row's enumOrderId is its index minus 3; for example, row 5 holds order id
            // 2.
            assertEquals(i - 3, ((ColorSettingsItem) adapter.getItem(i)).enumOrderId);
        }
        assertTrue(adapter.getItem(10) instanceof BoolPrefSettingsItem);
        assertTrue(adapter.getItem(11) instanceof BoolPrefSettingsItem);
        assertTrue(((EnumSettingsItem) adapter.getItem(12)).anEnum instanceof GoogleFitUpdateTime);
        assertTrue(adapter.getItem(13) instanceof ActionPrefSettingsItem);
    }

    @Test
    public void choosingASlotTypeSavesItAndRefreshesTheConfig() {
        click(0);
        // The dialog lists ComplicationType in ordinal order, so clicking the WEATHER ordinal
        // picks WEATHER.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(ComplicationType.WEATHER.ordinal());

        // The top slot is stored under the key "0" as the enum's name, not as its ordinal.
        assertEquals("WEATHER", PreferencesUtil.getPrefs(activity, "0", ""));
        assertEquals("WEATHER", ConfigData.get().topComplication);
        assertEquals(ComplicationType.WEATHER, ComplicationConstants.getInstance().getComplicationType(activity, "0"));
        // The adapter's row also shows the new type, so the list has been refreshed.
        assertEquals(ComplicationType.WEATHER, ((EnumSettingsItem) list.getAdapter().getItem(0)).anEnum);
    }

    @Test
    public void colourAndSwitchChoicesReachTheConfig() {
        // A colour row is chosen by one click with no dialog; for example, the row for
        // PRESET_COLOR_3 is 3 plus that ordinal.
        click(3 + PresetColor.PRESET_COLOR_3.ordinal());
        assertEquals(PresetColor.PRESET_COLOR_3.ordinal(), ConfigData.get().presetId);

        // Row 10 toggles full ambient: the first click turns it on and the second turns it off
        // again.
        click(10);
        assertTrue(ConfigData.get().fullAmbient);
        click(10);
        assertFalse(ConfigData.get().fullAmbient);
    }

    @Test
    public void choicesReachThePhoneWhoseSettingsScreenShowsThem() {
        // sent() reads ShadowLog, so the log is cleared to keep earlier entries out of the count.
        ShadowLog.clear();
        click(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(ComplicationType.FIT_STEPS.ordinal());
        click(3 + PresetColor.PRESET_COLOR_3.ordinal());
        click(10);

        // The expected sends, in click order; for example, the first send must end with "data =
        // {0=FIT_STEPS}".
        Object[][] choices = {{"0", "FIT_STEPS"}, {ColorConstants.KEY_PRESET_INTERACTIVE_COLOR, PresetColor.PRESET_COLOR_3.ordinal()},
                {SettingsConstants.KEY_FULL_AMBIENT, true}};
        List<String> sent = DataLayerEvents.sent(SETTINGS_PATH);
        // Each of the three clicks produces exactly one send on the settings path.
        assertEquals(choices.length, sent.size());
        for (int i = 0; i < choices.length; i++) {
            assertTrue(sent.get(i), sent.get(i).endsWith("data = {" + choices[i][0] + "=" + choices[i][1] + "}"));
        }

        // The phone has its own preferences; its settings screen is open when the items arrive.
        activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // With FIRST_USE false, MainActivity opens its settings screen rather than the intro.
        PreferencesUtil.savePrefs(activity, PhoneConstants.FIRST_USE, false);
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        PhoneConnectionListenerService listener = Robolectric.setupService(PhoneConnectionListenerService.class);
        // Each choice goes to the listener as its own data item, as the watch sent it.
        for (Object[] choice : choices) {
            DataMap item = new DataMap();
            // TypeUtil.saveObject puts the value into the map under its key, whether it is a
            // string, an int or a boolean.
            TypeUtil.saveObject(item, (String) choice[0], choice[1]);
            listener.onDataChanged(DataLayerEvents.dataChanged(SETTINGS_PATH, item));
        }
        // Runs the queued main-looper work, so the screen has applied the items before the
        // spinners are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Spinner positions follow the enum ordinals, just as on the watch.
        assertEquals(ComplicationType.FIT_STEPS.ordinal(),
                ((Spinner) phone.get().findViewById(R.id.complicationTopSpinner)).getSelectedItemPosition());
        assertEquals(PresetColor.PRESET_COLOR_3.ordinal(),
                ((Spinner) phone.get().findViewById(R.id.backgroundInteractiveColorSpinner)).getSelectedItemPosition());
        assertTrue(((Switch) phone.get().findViewById(R.id.fullAmbient)).isChecked());
        phone.pause().stop().destroy();
    }

    @Test
    public void openOnPhoneSendsTheRequest() {
        ShadowLog.clear();
        // Row 13 is the action item; one click yields exactly one send on the open-on-phone path.
        click(13);
        assertEquals(1, DataLayerEvents.sent("/novus_wear_open_settings_on_phone").size());
    }
}
