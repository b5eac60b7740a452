/*
 * Shared, mutable set of colour values. `init` creates one instance lazily and returns it every
 * time, so all callers read and write the same fields.
 */
package watch.richface.androidwear.novus.util;

public class ColorData {

    private static ColorData instance;

    public int textColor;
    public int textColor2;
    public int bgColor;
    public int hueValue;
    public int brightnessValue;
    public int satValue;

    public static ColorData init() {
        if (instance == null) {
            instance = new ColorData();
        }

        return instance;
    }
}
