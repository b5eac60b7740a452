/*
 * Draws a lock or unlock icon at the "locker" position, and only while the view option is CLOCK.
 * Ambient drawing reuses the interactive path, so the icon looks the same in both modes.
 * initComponent must run before any drawing, because it loads the paint, the position and both
 * bitmaps that the draw method reads.
 */
package watch.richface.androidwear.novus.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WatchOption;

/**
 * Component will draw a Locker icon
 */

public class LockerComponent extends BaseComponent {

    private Paint lockerPaint;

    private Bitmap lockImage, unlockImage;

    private Position lockerPosition;

    public LockerComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        lockerPosition = PositionUtil.getInstance().getPosition("locker");
        lockerPaint = new Paint();
        lockerPaint.setAntiAlias(true);
        lockerPaint.setDither(true);
        lockerPaint.setFilterBitmap(true);

        // Index 0 of "locker_images" serves as the locked icon and index 1 as the unlocked icon.
        lockImage = ImageUtil.get().getBitmap("locker_images", 0);
        unlockImage = ImageUtil.get().getBitmap("locker_images", 1);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        drawInteractiveMode(canvas, params);
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
            // The locked icon shows whenever the config is locked or the user is not premium; only
            // a premium, unlocked config shows the unlock image. For example, locked=false with
            // premium=false still draws lockImage.
            drawBitmap(canvas, ConfigData.get().locked || !ConfigData.get().isPremium() ? lockImage : unlockImage, lockerPosition.getX(), lockerPosition.getY(), lockerPaint);
        }
    }
}
