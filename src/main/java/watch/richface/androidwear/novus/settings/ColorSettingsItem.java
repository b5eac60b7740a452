/*
 * SettingsItem subtype that adds a preference key, a color int, an int for the color's title and
 * an ordering id. All of them are final and set once in the constructor.
 */
package watch.richface.androidwear.novus.settings;

public class ColorSettingsItem extends SettingsItem {
    public final String prefKey;
    public final int colorCode;
    public final int colorTitle;
    public final int enumOrderId;

    public ColorSettingsItem(int iconResId, String title, String prefKey, int colorCode, int colorTitle, int enumOrderId) {
        super(iconResId, title);

        this.prefKey = prefKey;
        this.colorCode = colorCode;
        this.colorTitle = colorTitle;
        this.enumOrderId = enumOrderId;
    }
}
