package watch.richface.androidwear.novus.util;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.settings.constants.CommonConstants;

/**
 * Phone-side constants holder: a lazily created singleton that seeds one default, notification
 * enabled, into the shared CommonConstants store. It also defines preference key names used
 * elsewhere.
 */
public final class PhoneConstants extends CommonConstants {

    private static PhoneConstants instance;
    public static final String SHOW_NEW_WATCHFACE = "SHOW_NEW_WATCHFACE";
    public static final String FIRST_USE = "NOVUS_FIRST_USE";
    public static final String UPDATE_BATTERY_NOW = "UPDATE_BATTERY_NOW";

    public static final String KEY_ENABLE_NOTIFICATION = "ENABLE_NOTIFICATION";

    protected PhoneConstants(ArrayMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void loadValues() {
        // Notifications default to enabled until a stored preference says otherwise.
        putKeyValue(KEY_ENABLE_NOTIFICATION, true);
    }

    /**
     * The first call builds the instance with an empty map. Every later call returns that same
     * object.
     */
    public static PhoneConstants getInstance() {
        if (instance == null) {
            instance = new PhoneConstants(new ArrayMap<>());
        }
        return instance;
    }

    /**
     * A no-op, so config-value requests make no change on the phone side.
     */
    @Override
    public void setConfigValue(Context mContext, String config_key) {}

}
