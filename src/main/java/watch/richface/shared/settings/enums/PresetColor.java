/*
 * Holds the selectable color themes. Each constant carries hue, saturation and brightness values,
 * a background color, a title string, a progress color, two text colors and an additional color,
 * and the colors are parsed from hex strings once, when the enum loads. A preset is restored
 * either by constant name or by ordinal, and both lookups fall back to PRESET_COLOR_1 when nothing
 * matches.
 */
package watch.richface.shared.settings.enums;

import android.graphics.Color;

import watch.richface.shared.R;

public enum PresetColor {

    /**
     * Arguments go hue, saturation, brightness, background, title, progress, text, second text,
     * additional. In every preset the progress and both text colors are equal, and the additional
     * color equals the background.
     */
    PRESET_COLOR_1(0, 0, 0, Color.parseColor("#222222"), R.string.title_settings_bg_color_1, Color.parseColor("#FF8000"),
            Color.parseColor("#FF8000"), Color.parseColor("#FF8000"), Color.parseColor("#222222")),
    PRESET_COLOR_2(-180, 0, 0, Color.parseColor("#222222"), R.string.title_settings_bg_color_5, Color.parseColor("#0D78DF"),
            Color.parseColor("#0D78DF"), Color.parseColor("#0D78DF"), Color.parseColor("#222222")),
    PRESET_COLOR_3(-45, 0, 0, Color.parseColor("#222222"), R.string.title_settings_bg_color_10, Color.parseColor("#DE0A3F"),
           Color.parseColor("#DE0A3F"), Color.parseColor("#DE0A3F"), Color.parseColor("#222222")),
    /**
     * Shares hue -45 with PRESET_COLOR_3 and is the only preset with a nonzero saturation value.
     */
    PRESET_COLOR_4(-45, 100, 0, Color.parseColor("#222222"), R.string.title_settings_bg_color_2, Color.parseColor("#ff0000"),
            Color.parseColor("#ff0000"), Color.parseColor("#ff0000"), Color.parseColor("#222222")),
    PRESET_COLOR_5(45, 0, 0, Color.parseColor("#222222"), R.string.title_settings_bg_color_11, Color.parseColor("#A9DF0D"),
            Color.parseColor("#A9DF0D"), Color.parseColor("#A9DF0D"), Color.parseColor("#222222")),
    PRESET_COLOR_6(110, 0, 0, Color.parseColor("#222222"), R.string.title_settings_bg_color_4, Color.parseColor("#15E05A"),
            Color.parseColor("#15E05A"), Color.parseColor("#15E05A"), Color.parseColor("#222222")),
    PRESET_COLOR_7(160, 0, 0, Color.parseColor("#222222"), R.string.title_settings_bg_color_12, Color.parseColor("#11BADF"),
            Color.parseColor("#11BADF"), Color.parseColor("#11BADF"), Color.parseColor("#222222"));

    /**
     * colorId holds the progress color and is returned by both getProgressColorId and getColorId;
     * bgColorId holds a parsed color value, not a resource id.
     */
    private int bgColorId, colorId;
    private int resourceId;
    private int textColor, textColor2, additionalColor;
    private int hueValue, satValue, brightnessValue;

    PresetColor (int hValue, int sValue, int bValue, int bgColor, int resource, int progressColor, int color, int color2, int color3) {
        hueValue = hValue;
        satValue = sValue;
        brightnessValue = bValue;
        bgColorId = bgColor;
        resourceId = resource;
        colorId = progressColor;
        textColor = color;
        textColor2 = color2;
        additionalColor = color3;
    }

    /**
     * Compares against constant names case-sensitively; null or unknown names give PRESET_COLOR_1.
     */
    public static PresetColor getPresetByName(String preset) {
        for (PresetColor c : values()) {
            if (c.toString().equals(preset)) {
                return c;
            }
        }
        return PRESET_COLOR_1;
    }

    /**
     * Looks a preset up by its ordinal. Reordering or inserting constants changes which preset a
     * stored number selects. Out-of-range numbers give PRESET_COLOR_1.
     */
    public static PresetColor getPresetColorById(int id) {
        for(PresetColor color : values()) {
            if (color.ordinal() == id) {
                return color;
            }
        }

        return PRESET_COLOR_1;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getProgressColorId() {
        return colorId;
    }

    public int getBgColor() {
        return bgColorId;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextColor2() {
        return textColor2;
    }

    public int getAdditionalColor() {
        return additionalColor;
    }

    /**
     * Hue values across the presets range from -180 to 160, and every brightness value is 0.
     */
    public int getHueValue() {
        return hueValue;
    }

    public int getSatValue() {
        return satValue;
    }

    public int getBrightnessValue() {
        return brightnessValue;
    }

    public int getColorId() {
        return colorId;
    }
}
