/*
 * Draws the phone battery percentage, read from ConfigData.phoneBatteryLevel, together with an
 * icon, using a layout that depends on the complication slot. The left slot draws centered text
 * with the icon raised above it. The right slot draws the text offset to the right of the icon.
 * Any other slot draws a round progress indicator, the icon and small text. initComponent must run
 * before drawing to set up the paints, bitmaps and inset rectangle. Ambient and interactive frames
 * draw the same; an ambient change toggles antialias on the text and background paints and
 * reapplies colors.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ComplicationBgRender;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 *  Complication that shows the phone battery level on the face.
 */
public class PhoneBatteryComponent extends BaseComponent
{
    // private paints
    private Paint textPaint = new Paint();
    /**
     * Its text size is set to an unscaled 20 in initComponent, unlike the other paints, which use
     * getScaledSize.
     */
    private Paint valuePaint = new Paint();
    private Paint iconPaint;
    private Paint numbersPaint = new Paint();
    private Paint textFreePaint;
    private Paint valueFreePaint;

    // private bitmaps
    private Bitmap componentOverlay;
    private Bitmap componentIcon;
    private Bitmap componentHand;
    private Bitmap numbersBitmap;

    // private offsets
    private Position batteryPosition;
    /**
     * Bounds of the circular background, inset on every side by a scaled 6. For example, with a
     * background 100 wide at scale 1, it spans 6 to 94.
     */
    private RectF mRectPosition = new RectF();

    // private strings
    private StringBuilder batteryValue = new StringBuilder();
    private ComplicationPosition complicationPositionType = complicationPosition;
    private Position positionPremium;

    public PhoneBatteryComponent(Context context, ComplicationPosition complicationPositionType)
    {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position complicationPosition)
    {
        Typeface textTypeface = WatchModel.get().getSecondaryTypeface();
        Typeface valueTypeface = WatchModel.get().getPrimaryTypeface();

        // The slot position is an offset from the watch center and is used both for centering the
        // icon and for placing the text.
        batteryPosition = complicationPosition;

        textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.WHITE);

        textFreePaint = new Paint();
        textFreePaint.setAntiAlias(true);
        textFreePaint.setDither(true);
        textFreePaint.setColor(Color.WHITE);
        textFreePaint.setTypeface(textTypeface);
        textFreePaint.setTextSize(getScaledSize(16f));

        // Copied after textPaint is configured, so the icon bitmap is drawn with the same
        // antialias, dither and bitmap filtering.
        iconPaint = new Paint(textPaint);

        valuePaint.setTextSize(20f);
        valuePaint.setAntiAlias(true);
        valuePaint.setTypeface(valueTypeface);
        valuePaint.setColor(Color.WHITE);

        // Copies the typeface and white color of valuePaint, then uses a scaled size of 28 for the
        // left and right layouts.
        valueFreePaint = new Paint(valuePaint);
        valueFreePaint.setTextSize(getScaledSize(28f));

        // Replaces the instance created by the field initializer with a copy of valuePaint's
        // settings.
        numbersPaint = new Paint(valuePaint);

        componentIcon = ImageUtil.get().getBitmap("battery_images", 0);
        componentOverlay = ImageUtil.get().getBitmap("battery_images", 7);
        componentHand = ImageUtil.get().getBitmap("battery_images", 5);
        numbersBitmap = ImageUtil.get().getBitmap("additional_images", 8);

        float bound = getScaledSize(6f);
        // Inset rectangle: scaled 6 from each edge of the circle background size reported by
        // ComplicationBgRender.
        mRectPosition.set(bound, bound, ComplicationBgRender.get().getCircleBgWidth()-bound, ComplicationBgRender.get().getCircleBgHeight()-bound);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args)
    {
        // Ambient frames reuse the interactive drawing unchanged.
        drawInteractiveMode(canvas, args);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args)
    {
        drawPhoneBatteryData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode)
    {
        super.onAmbientModeChange(ambientMode);
        switchAntialias(ambientMode, this.textPaint, this.complicationBgPaint);
        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode)
    {
        super.onColorChange(ambientMode);
        getColorData(ambientMode);
    }

    private void drawPhoneBatteryData(Canvas canvas)
    {
        // Absolute center is the watch center plus the scaled slot offset. For example, a center
        // of 200 and an offset of 50 at scale 1 give 250; a 40-wide icon is then drawn from 230.
        float centerX = WatchModel.get().getCenterX() + getScaledSize(batteryPosition.getX());
        float centerY = WatchModel.get().getCenterY() + getScaledSize(batteryPosition.getY());

        int batteryLevel = ConfigData.get().phoneBatteryLevel;

        batteryValue.setLength(0);
        // The level is shown as an integer followed by a percent sign; for example, 75 becomes
        // "75%".
        batteryValue.append(batteryLevel).append("%");

        if (this.complicationPosition == ComplicationPosition.LEFT)
        {
            // Left layout: text offset by an unscaled 10 in x and y, and the icon lifted 25 pixels
            // above the center.
            drawTextInCenterHorizontal(canvas, valueFreePaint, batteryValue.toString(), batteryPosition.getX() + 10, batteryPosition.getY() + 10);

            canvas.save();
            canvas.drawBitmap(componentIcon, centerX - componentIcon.getWidth() * 0.5f, centerY - componentIcon.getHeight() * 0.5f - 25f, iconPaint);
            canvas.restore();
        }
        else if (this.complicationPosition == ComplicationPosition.RIGHT)
        {
            // Right layout: the offsets are added before scaling, so the text sits 25 design units
            // right and 10 below the slot point.
            drawText(canvas, valueFreePaint, batteryValue.toString(), getScaledSize(batteryPosition.getX() + 25f), getScaledSize(batteryPosition.getY() + 10f));

            canvas.save();
            canvas.drawBitmap(componentIcon, centerX - componentIcon.getWidth() * 0.5f, centerY - componentIcon.getHeight() * 0.5f, iconPaint);
            canvas.restore();
        }
        else
        {
            // Other slots: the level drives the round progress, followed by the icon lifted 10
            // pixels and the text shifted 20 left and 20 down.
            drawProgressRound(canvas, iconPaint, getScaledSize(batteryPosition.getX()), getScaledSize(batteryPosition.getY()), batteryLevel);

            canvas.save();
            canvas.drawBitmap(componentIcon, centerX - componentIcon.getWidth() * 0.5f, centerY - componentIcon.getHeight() * 0.5f - 10f, iconPaint);
            canvas.restore();

            drawText(canvas, valuePaint, batteryValue.toString(), getScaledSize(batteryPosition.getX() - 20), getScaledSize(batteryPosition.getY() + 20));
        }
    }
}
