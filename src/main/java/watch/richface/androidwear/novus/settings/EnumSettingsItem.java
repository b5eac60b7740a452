/*
 * SettingsItem subtype that pairs a preference key with an Enum value. The key is final, but
 * anEnum can be reassigned.
 */
package watch.richface.androidwear.novus.settings;

public class EnumSettingsItem extends SettingsItem {
    public Enum anEnum;
    public final String prefKey;

    public EnumSettingsItem(int iconResId, String title, Enum anEnum, String prefKey) {
        super(iconResId, title);
        this.anEnum = anEnum;
        this.prefKey = prefKey;
    }
}
