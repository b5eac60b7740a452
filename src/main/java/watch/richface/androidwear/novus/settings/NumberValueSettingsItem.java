/*
 * SettingsItem subtype that adds one final preference key to the inherited icon and title.
 */
package watch.richface.androidwear.novus.settings;

public class NumberValueSettingsItem extends SettingsItem {
    public final String prefKey;

    public NumberValueSettingsItem(int iconResId, String title, String prefKey) {
        super(iconResId, title);
        this.prefKey = prefKey;
    }
}
