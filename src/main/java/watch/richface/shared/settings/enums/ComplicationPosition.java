package watch.richface.shared.settings.enums;

import watch.richface.shared.settings.constants.ComplicationConstants;

/**
 * Complication slots. The ordinal is the watch face complication id, so the order must stay
 * TOP, RIGHT, BOTTOM, LEFT to match the preference keys "0".."3".
 */
public enum ComplicationPosition {

    TOP(ComplicationConstants.KEY_TOP_COMPLICATION),
    RIGHT(ComplicationConstants.KEY_RIGHT_COMPLICATION),
    BOTTOM(ComplicationConstants.KEY_BOTTOM_COMPLICATION),
    LEFT(ComplicationConstants.KEY_LEFT_COMPLICATION);

    /**
     * Set once by the constructor; it is the preference key of that slot.
     */
    private String keyValue;

    ComplicationPosition(String key) {
        keyValue = key;
    }

    public String getKeyValue() {
        return keyValue;
    }
}
