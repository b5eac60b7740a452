/*
 * Draws a back-icon bitmap at the position named "back", and only in interactive mode, since
 * ambient drawing is empty. initComponent loads the position, the bitmap and the paint, and must
 * run before drawing or color changes because both dereference them. The icon is tinted with the
 * current text color through a color filter on its paint. Every ambient-mode switch re-applies
 * that filter through onColorChange, so the tint follows the active palette.
 */
package watch.richface.androidwear.novus.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;

public class BackComponent extends BaseComponent {
    private Paint backPaint;

    private Bitmap backImage;

    private Position backPosition;

    public BackComponent(Context context) {
        super(context);
    }

    public void initComponent(Position complicationPosition) {
        backPosition = PositionUtil.getInstance().getPosition("back");

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        // Anti-aliasing, dithering and bitmap filtering smooth the icon if it is scaled or
        // transformed when drawn.
        backPaint.setFilterBitmap(true);

        backImage = ImageUtil.get().getBitmap("menu_exit_back_images", 2);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {

    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        drawBitmap(canvas, backImage, backPosition.getX(), backPosition.getY(), backPaint);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        // The palette differs between ambient and interactive, so the tint is recomputed on every
        // mode switch.
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        ColorData colorData = getColorData(isAmbientMode);


        // A color filter on the paint changes the bitmap's colors to follow textColor instead of
        // drawing it in its own colors.
        backPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
    }
}
