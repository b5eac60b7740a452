/*
 * Concrete SettingsItem that holds only the inherited icon and title.
 */
package watch.richface.androidwear.novus.settings;

public class SimpleSettingsItem extends SettingsItem {
    public SimpleSettingsItem(int iconResId, String title) {
        super(iconResId, title);
    }
}
