/*
 * Moves the colour preset in `ConfigData` forward by one step on each call. A `colorPreset` from 0
 * to 6 stores the ordinal of the matching `PRESET_COLOR_1` to `PRESET_COLOR_7` in `presetId` and
 * then sets `colorPreset` to the next number. For example, 2 selects `PRESET_COLOR_3` and leaves
 * `colorPreset` at 3. Any value outside 0 to 6 matches no case and changes neither field.
 */
package watch.richface.androidwear.novus.util;

import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

public class ColorPalletUtil {

    public static void setColorPallet() {
        switch (ConfigData.get().colorPreset) {
            case 0:
                ConfigData.get().presetId = PresetColor.PRESET_COLOR_1.ordinal();
                ConfigData.get().colorPreset = 1;
                break;
            case 1:
                ConfigData.get().presetId = PresetColor.PRESET_COLOR_2.ordinal();
                ConfigData.get().colorPreset = 2;
                break;
            case 2:
                ConfigData.get().presetId = PresetColor.PRESET_COLOR_3.ordinal();
                ConfigData.get().colorPreset = 3;
                break;
            case 3:
                ConfigData.get().presetId = PresetColor.PRESET_COLOR_4.ordinal();
                ConfigData.get().colorPreset = 4;
                break;
            case 4:
                ConfigData.get().presetId = PresetColor.PRESET_COLOR_5.ordinal();
                ConfigData.get().colorPreset = 5;
                break;
            case 5:
                ConfigData.get().presetId = PresetColor.PRESET_COLOR_6.ordinal();
                ConfigData.get().colorPreset = 6;
                break;
            case 6:
                ConfigData.get().presetId = PresetColor.PRESET_COLOR_7.ordinal();
                // Wraps around, so the call after `PRESET_COLOR_7` selects `PRESET_COLOR_1` again.
                ConfigData.get().colorPreset = 0;
                break;
        }
    }
}
