/*
 * Lists the watch settings as rows built once in onCreate, each row a SettingsItem subclass that
 * decides what a click does. A complication slot or the Google Fit update time opens a chooser
 * over its enum. A preset colour row stores that preset's ordinal, and a boolean row flips its
 * stored value. The open-on-phone row sends a request to the phone. Each stored change goes
 * through savePreference, which writes the preference, sends the key and value to the phone,
 * reloads ConfigData and redraws every row, so each row's value text is read again after the
 * change.
 */
package watch.richface.androidwear.novus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.settings.ActionPrefSettingsItem;
import watch.richface.androidwear.novus.settings.BoolPrefSettingsItem;
import watch.richface.androidwear.novus.settings.ColorSettingsItem;
import watch.richface.androidwear.novus.settings.EnumSettingsItem;
import watch.richface.androidwear.novus.settings.SettingsItem;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.SettingsConstants;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.util.Sender;

/**
 * The watch settings list, opened from the face. A choice is saved to the preferences and loaded
 * into ConfigData at once, so the face shows it when it is drawn again, and sent to the phone,
 * whose settings screen shows it.
 */
public class MainSettingsActivity extends Activity {

    private static final String TAG = "MainSettingsActivity";

    /**
     * The slots the face registers, with the title of each.
     */
    private static final ComplicationPosition[] POSITIONS = {
            ComplicationPosition.TOP, ComplicationPosition.RIGHT, ComplicationPosition.LEFT};
    /**
     * Parallel to POSITIONS: createItems uses index i in both arrays, so they must keep the same
     * length and order.
     */
    private static final int[] POSITION_TITLES = {R.string.title_settings_top_complication,
            R.string.title_settings_right_complication, R.string.title_settings_left_complication};

    /**
     * Created in onCreate before any click can reach savePreference, which redraws through it
     * after each change.
     */
    private SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);

        adapter = new SettingsAdapter(createItems());
        ListView listView = findViewById(R.id.settings_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSettingsItemClick(adapter.getItem(position));
            }
        });
    }

    /**
     * Rows appear in this order: the three complication slots, one row per PresetColor in
     * declaration order, the two switches, the Google Fit update time, then the open-on-phone
     * action.
     */
    private List<SettingsItem> createItems() {
        List<SettingsItem> items = new ArrayList<>();
        for (int i = 0; i < POSITIONS.length; i++) {
            String key = POSITIONS[i].getKeyValue();
            // Each slot row starts with the type currently stored for that slot's key, and its
            // icon is that type's icon.
            ComplicationType type = ComplicationConstants.getInstance().getComplicationType(this, key);
            items.add(new EnumSettingsItem(type.getIconId(), getString(POSITION_TITLES[i]), type, key));
        }
        for (PresetColor color : PresetColor.values()) {
            items.add(new ColorSettingsItem(R.drawable.ic_settings_color, getString(color.getResourceId()),
                    ColorConstants.KEY_PRESET_INTERACTIVE_COLOR, color.getColorId(), color.getResourceId(), color.ordinal()));
        }
        items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_full_ambient,
                getString(R.string.title_settings_full_ambient), SettingsConstants.KEY_FULL_AMBIENT));
        items.add(new BoolPrefSettingsItem(R.drawable.ic_settings_color_on_tap,
                getString(R.string.title_settings_color_on_tap), SettingsConstants.KEY_COLOR_ON_TAP));
        // The update time is taken from the loaded ConfigData by name, not read from the
        // preferences directly.
        GoogleFitUpdateTime time = GoogleFitUpdateTime.getTimeByName(ConfigData.get().googleFitUpdateTime);
        items.add(new EnumSettingsItem(time.getIconId(), getString(R.string.title_settings_google_fit_update),
                time, SettingsConstants.KEY_GOOGLE_FIT_UPDATE_TIME));
        items.add(new ActionPrefSettingsItem(R.drawable.ic_settings_open_on_phone,
                getString(R.string.title_settings_open_on_phone), CommonConstants.OPEN_SETTINGS_ON_PHONE_PATH));
        return items;
    }

    /**
     * Only these four item types react; a row of any other type does nothing when clicked.
     */
    private void onSettingsItemClick(SettingsItem item) {
        if (item instanceof EnumSettingsItem) {
            showEnumChooser((EnumSettingsItem) item);
        } else if (item instanceof ColorSettingsItem) {
            ColorSettingsItem colorItem = (ColorSettingsItem) item;
            // Every colour row writes to the same interactive preset key, storing its preset's
            // ordinal, so picking one row replaces the choice made by any other.
            savePreference(colorItem.prefKey, colorItem.enumOrderId);
        } else if (item instanceof BoolPrefSettingsItem) {
            String key = ((BoolPrefSettingsItem) item).prefKey;
            // Flips the value currently stored, or the SettingsConstants default if none is
            // stored; for example, a stored false is saved as true.
            savePreference(key, !isChecked(key));
        } else if (item instanceof ActionPrefSettingsItem) {
            Sender.sendRequestToOpenSettingsInPhone(this);
        }
    }

    /**
     * Offers every constant of the item's enum by its title; the chosen one is stored by name.
     */
    private void showEnumChooser(final EnumSettingsItem item) {
        // getDeclaringClass yields the enum type even for a constant with its own body, and
        // getEnumConstants returns the constants in declaration order, so a dialog index maps
        // straight to a constant.
        final Enum[] values = (Enum[]) item.anEnum.getDeclaringClass().getEnumConstants();
        String[] titles = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            titles[i] = getString(getEnumTitleId(values[i]));
        }
        new AlertDialog.Builder(this)
                .setTitle(item.title)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item's own enum is replaced so the redraw in savePreference shows
                        // the new choice without rebuilding the items.
                        item.anEnum = values[which];
                        savePreference(item.prefKey, values[which].name());
                    }
                })
                .show();
    }

    /**
     * The order matters: the preference is written before ConfigData is refreshed, so the refresh
     * reads the new value, and the rows are redrawn last so they see both.
     */
    private void savePreference(String key, Object value) {
        Log.d(TAG, "savePreference: " + key + " = " + value);
        PreferencesUtil.savePrefs(this, key, value);
        Sender.sendDataToPhone(this, key, value);
        ConstantsDataUtil.refreshConfigData(this);
        adapter.notifyDataSetChanged();
    }

    private boolean isChecked(String key) {
        // The default comes from SettingsConstants and is cast to Boolean, so only keys whose
        // default is a boolean can be used here.
        return PreferencesUtil.getPrefs(this, key, (Boolean) SettingsConstants.getInstance().getDefaultValue(key));
    }

    /**
     * Any enum that is not a ComplicationType is treated as a GoogleFitUpdateTime; these are the
     * only two enums that createItems puts into EnumSettingsItems, and any other would fail the
     * cast.
     */
    private static int getEnumIconId(Enum value) {
        if (value instanceof ComplicationType) {
            return ((ComplicationType) value).getIconId();
        }
        return ((GoogleFitUpdateTime) value).getIconId();
    }

    private static int getEnumTitleId(Enum value) {
        if (value instanceof ComplicationType) {
            return ((ComplicationType) value).getResourceId();
        }
        return ((GoogleFitUpdateTime) value).getResourceId();
    }

    /**
     * One row per item: its icon (the chosen constant's for an enum, tinted for a colour), its
     * title and its current value.
     */
    private class SettingsAdapter extends ArrayAdapter<SettingsItem> {

        SettingsAdapter(List<SettingsItem> items) {
            super(MainSettingsActivity.this, R.layout.item_settings, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_settings, parent, false);
            SettingsItem item = getItem(position);
            ImageView icon = view.findViewById(R.id.settings_icon);
            TextView title = view.findViewById(R.id.settings_title);
            TextView value = view.findViewById(R.id.settings_value);

            // A recycled row may still carry the previous row's tint, icon and value text, so all
            // three are reset before this item fills them.
            icon.clearColorFilter();
            icon.setImageResource(item.iconResId);
            title.setText(item.title);
            value.setText("");
            if (item instanceof EnumSettingsItem) {
                Enum anEnum = ((EnumSettingsItem) item).anEnum;
                // For enum rows the chosen constant's icon replaces the one the item was built
                // with, so a new choice also changes the icon.
                icon.setImageResource(getEnumIconId(anEnum));
                value.setText(getEnumTitleId(anEnum));
            } else if (item instanceof ColorSettingsItem) {
                ColorSettingsItem colorItem = (ColorSettingsItem) item;
                icon.setColorFilter(colorItem.colorCode);
                // A colour row is marked selected when the loaded preset id equals its ordinal;
                // for example, after the third preset is clicked, presetId becomes 2 once
                // ConfigData has reloaded it, and only that row shows the mark.
                if (ConfigData.get().presetId == colorItem.enumOrderId) {
                    value.setText(R.string.text_settings_selected);
                }
            } else if (item instanceof BoolPrefSettingsItem) {
                value.setText(isChecked(((BoolPrefSettingsItem) item).prefKey)
                        ? R.string.text_settings_on : R.string.text_settings_off);
            }
            return view;
        }
    }
}
