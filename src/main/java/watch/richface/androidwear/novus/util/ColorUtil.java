/*
 * Builds Android colour filters from hue, saturation, brightness and contrast settings. Each
 * adjust method clamps its input and returns without change when the clamped value is zero.
 * Otherwise it post-concatenates its own matrix onto the caller's `ColorMatrix`, so adjustments
 * apply in call order. The two `adjustColor` overloads chain these in different orders, and
 * `getSimpleColorFilter` paints every pixel in one colour.
 */
package watch.richface.androidwear.novus.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;

public class ColorUtil {

    private static final String TAG = "ColorUtil";

    /**
     * Holds 101 entries, one for each contrast value from 0 to 100; positive contrast scales
     * channels by 1 plus the entry, so 50 gives 1.0 and a scale of 2.
     */
    private static double[] DELTA_INDEX = {
            0,    0.01, 0.02, 0.04, 0.05, 0.06, 0.07, 0.08, 0.1,  0.11,
            0.12, 0.14, 0.15, 0.16, 0.17, 0.18, 0.20, 0.21, 0.22, 0.24,
            0.25, 0.27, 0.28, 0.30, 0.32, 0.34, 0.36, 0.38, 0.40, 0.42,
            0.44, 0.46, 0.48, 0.5,  0.53, 0.56, 0.59, 0.62, 0.65, 0.68,
            0.71, 0.74, 0.77, 0.80, 0.83, 0.86, 0.89, 0.92, 0.95, 0.98,
            1.0,  1.06, 1.12, 1.18, 1.24, 1.30, 1.36, 1.42, 1.48, 1.54,
            1.60, 1.66, 1.72, 1.78, 1.84, 1.90, 1.96, 2.0,  2.12, 2.25,
            2.37, 2.50, 2.62, 2.75, 2.87, 3.0,  3.2,  3.4,  3.6,  3.8,
            4.0,  4.3,  4.7,  4.9,  5.0,  5.5,  6.0,  6.5,  6.8,  7.0,
            7.3,  7.5,  7.8,  8.0,  8.4,  8.7,  9.0,  9.4,  9.6,  9.8,
            10.0
    };

    /**
     * Applies hue, then saturation, then brightness, with no contrast step.
     */
    public static ColorFilter adjustColor(float mHue, float mSaturation, float mBrightness) {
        ColorMatrix cm = new ColorMatrix();
        ColorUtil.adjustHue(cm, mHue);
        ColorUtil.adjustSaturation(cm, mSaturation);
        ColorUtil.adjustBrightness(cm, mBrightness);
        ColorFilter colorFilter = new ColorMatrixColorFilter(cm);
        return colorFilter;
    }

    public static void adjustHue(ColorMatrix cm, float value) {
        // Clamps to ±180 degrees and converts to radians, so 90 becomes π/2.
        value = cleanValue(value, 180f) / 180f * (float)Math.PI;
        if (value == 0) {
            return;
        }
        float cosVal = (float) Math.cos(value);
        float sinVal = (float) Math.sin(value);
        // These weights sum to 1, which makes every row's cosine and sine terms cancel for equal
        // R, G and B, so grays come through the rotation unchanged.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        float[] mat = new float[] {
                lumR + cosVal * (1-lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1
        };
        cm.postConcat(new ColorMatrix(mat));
    }

    public static void adjustBrightness(ColorMatrix cm, float value) {
        // Clamped to ±100 and added as the same offset to R, G and B in 0 to 255 colour units;
        // alpha is left alone.
        value = cleanValue(value, 100);
        if (value == 0) return;

        float[] mat = new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1
        };
        cm.postConcat(new ColorMatrix(mat));
    }

    public static void adjustContrast(ColorMatrix cm, int value) {
        int v = (int) cleanValue(value, 100);
        float x;
        if (v == 0) {
            return;
        }
        if (v < 0) {
            // For negative contrast the scale shrinks linearly: v = -50 gives x = 63.5, a scale of
            // 0.5 and an offset of 31.75.
            x = 127 + v / 100f * 127;
        }
        else {
            x = v % 1;
            if (x == 0) {
                // At v = 100 the entry is 10.0, so x = 1397 and the channels are scaled by 11.
                x = (float) DELTA_INDEX[v];
            }
            else {
                x = (float) DELTA_INDEX[(v << 0)] * (1 - x) + (float) DELTA_INDEX[(v << 0) + 1] * x;
            }
            x = x * 127 + 127;
        }
        // Every colour channel is scaled by x / 127 and shifted by 0.5 * (127 - x); alpha passes
        // through unchanged.
        float[] mat = new float[]{
                x / 127, 0, 0, 0, 0.5f * (127 - x),
                0, x / 127, 0, 0, 0.5f * (127 - x),
                0, 0, x / 127, 0, 0.5f * (127 - x),
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1
        };
        cm.postConcat(new ColorMatrix(mat));
    }

    public static void adjustSaturation(ColorMatrix cm, float value) {
        value = cleanValue(value, 100);
        if (value == 0) {
            return;
        }
        // Positive values raise saturation three times as fast as negative values lower it: 100
        // gives x = 4, and -100 gives x = 0, where each row reduces to the luminance weights and
        // the image turns gray.
        float x = 1 + ((value > 0) ? 3 * value / 100 : value / 100);
        // These weights also sum to 1, so grays stay gray at any saturation.
        float lumR = 0.3086f;
        float lumG = 0.6094f;
        float lumB = 0.0820f;
        float[] mat = new float[] {
                lumR * (1 - x) + x, lumG * (1 - x), lumB * (1-x), 0, 0,
                lumR * (1 - x), lumG * (1 - x) + x, lumB * (1 - x), 0, 0,
                lumR * (1 - x), lumG * (1 - x), lumB * (1 - x) + x, 0, 0,
                0, 0, 0, 1, 0,
                0 ,0 ,0 ,0, 1
        };
        cm.postConcat(new ColorMatrix(mat));
    }

    /**
     * Clamps the value in between -range and range.
     *
     * @param value    The value to adjust
     * @param rangle   The maximum range for the value; will adjust to -range when smaller.
     * @return the clamped value
     */
    protected static float cleanValue(float value, float rangle) {
        return Math.min(rangle, Math.max(-rangle, value));
    }

    /**
     * Applies hue, contrast, brightness, then saturation, an order that differs from the float
     * overload, so the same settings can give different colours.
     */
    public static ColorFilter adjustColor(int brightness, int contrast, int saturation, int hue) {
        ColorMatrix cm = new ColorMatrix();

        ColorUtil.adjustHue(cm, hue);
        ColorUtil.adjustContrast(cm, contrast);
        ColorUtil.adjustBrightness(cm, brightness);
        ColorUtil.adjustSaturation(cm, saturation);

        ColorFilter colorFilter = new ColorMatrixColorFilter(cm);
        return colorFilter;
    }

    public static ColorFilter getSimpleColorFilter(int color) {
       // With a multiply of 0 every pixel's RGB becomes `color`, while its alpha stays, so only
       // the shape of what is drawn remains.
       return new LightingColorFilter(0x000000, color);
    }

    private float calculateSaturation(float progress) {
        // Maps -100 to 100 onto 0 to 1; for example, 0 gives 0.5.
        return (progress + 100f) / 200f;
    }
}
