/*
 * Checks that each ColorPalletUtil.setColorPallet call moves ConfigData.presetId one step through
 * the PresetColor values, starting from colorPreset 0. After the last value it goes back to
 * PRESET_COLOR_1, while colorPreset itself is still 0 after the full cycle.
 */
package watch.richface.androidwear.novus.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

@RunWith(RobolectricTestRunner.class)
public class ColorPalletUtilTest {

    @Test
    public void colourChangeCyclesTheSevenPresetsAndWraps() {
        ConfigData.get().colorPreset = 0;
        for (int i = 0; i < PresetColor.values().length; i++) {
            ColorPalletUtil.setColorPallet();
            assertEquals(i, ConfigData.get().presetId);
        }
        // Only presetId advances; the selected colorPreset is still 0 after a full pass.
        assertEquals(0, ConfigData.get().colorPreset);

        ColorPalletUtil.setColorPallet();
        assertEquals(PresetColor.PRESET_COLOR_1.ordinal(), ConfigData.get().presetId);
    }
}
