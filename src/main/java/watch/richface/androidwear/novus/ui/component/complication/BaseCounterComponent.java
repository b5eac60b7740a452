/*
 * Abstract complication that draws an icon from getCounterBitmap and an integer from getValue,
 * laid out differently for RIGHT, LEFT and every other position, the same way in ambient and
 * interactive mode. The constructor creates bottomValuePaint and fetches the bitmap once.
 * initComponent stores the position, builds the value and title paints as copies of
 * bottomValuePaint, and then applies colors. An ambient-mode change toggles antialiasing on the
 * value paint and recolors the paints.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * Simple complication view with counter,
 * drawn the same way in ambient and interactive mode
 */

public abstract class BaseCounterComponent extends BaseComponent {

    private Position position;

    private Paint valuePaint, titlePaint;
    private Paint bottomValuePaint, bottomTitlePaint;
    private Paint iconPaint, bottomIconPaint;

    /**
     * Reused on every draw, cleared with setLength(0) before the value is appended.
     */
    private StringBuilder sbValue;
    private Bitmap counterBitmap;

    private ComplicationPosition complicationPosition;

    public BaseCounterComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
        // Created in the constructor because initComponent configures it and then copies it into
        // valuePaint and titlePaint.
        bottomValuePaint = new Paint();
        sbValue = new StringBuilder();
        counterBitmap = getCounterBitmap();
        complicationPosition = complicationPositionType;
    }

    @Override
    public void initComponent(Position position) {
        Typeface typeface = WatchModel.get().getSecondaryTypeface();
        this.position = position;

        bottomValuePaint.setTypeface(typeface);
        bottomValuePaint.setColor(Color.WHITE);
        bottomValuePaint.setTextSize(getScaledSize(20));
        bottomValuePaint.setAntiAlias(true);

        // The copy constructor takes over the typeface, white color, scaled size 20 and antialias
        // settings, so the value and title paints start with identical text settings.
        valuePaint = new Paint(bottomValuePaint);
        valuePaint.setColor(Color.WHITE);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);


        titlePaint = new Paint(bottomValuePaint);
        titlePaint.setTextSize(getScaledSize(20));

        // These copies capture iconPaint and titlePaint as configured at this point; later changes
        // to the originals are not carried over.
        bottomIconPaint = new Paint(iconPaint);
        bottomTitlePaint = new Paint(titlePaint);

        // Colors are applied last because onColorChange writes to valuePaint, iconPaint and
        // bottomTitlePaint, which must exist by then.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawCounterData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode) {
        super.onAmbientModeChange(ambientMode);
        // Only valuePaint has its antialiasing switched; the other paints are just recolored for
        // the new mode.
        switchAntialias(ambientMode, valuePaint);
        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean ambientState) {
        super.onColorChange(ambientState);
        ColorData colorData = getColorData(ambientState);
        // In ambient mode without fullAmbient, the background filter, icon filter and bottom title
        // use textColor2; otherwise they use textColor. valuePaint gets textColor2 in both
        // branches.
        if (ambientState && !ConfigData.get().fullAmbient) {
            valuePaint.setColor(colorData.textColor2);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            bottomTitlePaint.setColor(colorData.textColor2);
        } else {
            valuePaint.setColor(colorData.textColor2);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            bottomTitlePaint.setColor(colorData.textColor);
        }
    }

    /**
     * The icon is centered on its scaled point by subtracting half its width and height. RIGHT
     * keeps the icon on the position and draws the value 35 right and 8 down; LEFT raises the icon
     * 30 and puts the value 10 down; every other position raises it 20 and puts the value 20 down.
     * For position (100, 100) on LEFT, the icon centers at scaled (100, 70) and the value at (100,
     * 110).
     */
    private void drawCounterData(Canvas canvas) {
        if (complicationPosition == ComplicationPosition.RIGHT) {
            drawBitmapNoScale(canvas, counterBitmap, getScaledSize(position.getX()) - counterBitmap.getWidth() * 0.5f, getScaledSize(position.getY()) - counterBitmap.getHeight() * 0.5f, iconPaint);

            sbValue.setLength(0);
            sbValue.append(getValue());
            drawTextInCenterHorizontal(canvas, valuePaint, sbValue.toString(), position.getX() + 35, position.getY() + 8);
        } else if (complicationPosition == ComplicationPosition.LEFT) {
            drawBitmapNoScale(canvas, counterBitmap, getScaledSize(position.getX()) - counterBitmap.getWidth() * 0.5f, getScaledSize(position.getY() - 30) - counterBitmap.getHeight() * 0.5f, iconPaint);

            sbValue.setLength(0);
            sbValue.append(getValue());
            drawTextInCenterHorizontal(canvas, valuePaint, sbValue.toString(), position.getX(), position.getY() + 10);
        } else {

            drawBitmapNoScale(canvas, counterBitmap, getScaledSize(position.getX()) - counterBitmap.getWidth() * 0.5f, getScaledSize(position.getY() - 20) - counterBitmap.getHeight() * 0.5f, iconPaint);

            sbValue.setLength(0);
            sbValue.append(getValue());
            drawTextInCenterHorizontal(canvas, valuePaint, sbValue.toString(), position.getX(), position.getY() + 20);
        }
    }

    private boolean showIcon() {
        return counterBitmap != null;
    }

    /**
     * The calculated value for this complication
     *
     * @return
     */
    public abstract int getValue();

    /**
     * Supplies the icon, which the constructor fetches once and every draw then reuses.
     */
    protected abstract Bitmap getCounterBitmap();

    /**
     * The title for this complication
     *
     * @return
     */
    public abstract String getTitle();
}
