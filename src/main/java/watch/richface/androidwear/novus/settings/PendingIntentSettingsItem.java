/*
 * SettingsItem subtype that carries a PendingIntent and a preference key on top of the inherited
 * icon and title. Both are final and fixed at construction.
 */
package watch.richface.androidwear.novus.settings;

import android.app.PendingIntent;

public class PendingIntentSettingsItem extends SettingsItem {
    public final PendingIntent intent;
    public final String prefKey;

    public PendingIntentSettingsItem(int iconResId, String title, PendingIntent intent, String prefKey) {
        super(iconResId, title);
        this.intent = intent;
        this.prefKey = prefKey;
    }
}
