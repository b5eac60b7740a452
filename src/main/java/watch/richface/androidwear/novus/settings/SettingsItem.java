/*
 * Abstract base for settings entries that holds a final icon resource id and title, set through
 * this constructor.
 */
package watch.richface.androidwear.novus.settings;

public abstract class SettingsItem {
    public final int iconResId;
    public final String title;

    public SettingsItem(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }
}
