/*
 * SettingsItem subtype that adds a single final preference key to the inherited icon and title.
 */
package watch.richface.androidwear.novus.settings;

public class BoolPrefSettingsItem extends SettingsItem {
    public final String prefKey;

    public BoolPrefSettingsItem(int iconResId, String title, String prefKey) {
        super(iconResId, title);
        this.prefKey = prefKey;
    }
}
