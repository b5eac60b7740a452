/*
 * Renders a twin-gauge battery complication: a battery overlay bitmap centered at the component's
 * position, with two copies of one hand bitmap rotated over it, one for the phone battery level
 * and one for the watch battery level. initComponent must run before drawing, because it stores
 * the position, loads both bitmaps and sets up the paints. Both draw modes paint a rectangular
 * background through ComplicationBgRender and then the gauge; ambient mode reuses the interactive
 * path when full ambient is on. Color changes tint the bitmaps through the text paint's color
 * filter, because that paint is the one that draws them.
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
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ComplicationBgRender;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class WatchAndPhoneBatteryComponent extends BaseComponent {
    private Paint circlePaint;
    private Paint textPaint;
    private Paint complicationBgPaint;

    private RectF mRectPosition;

    private Bitmap componentHand;
    private Bitmap componentOverlay;

    private Position batteryPosition;


    public WatchAndPhoneBatteryComponent(Context context, ComplicationPosition
            complicationPositionType) {
        super(context, complicationPositionType);
        circlePaint = new Paint();
        textPaint = new Paint();
        mRectPosition = new RectF();
    }

    @Override
    public void initComponent(Position position) {
        Typeface typefaceMatrix = WatchModel.get().getPrimaryTypeface();
        batteryPosition = position;

        textPaint.setTypeface(typefaceMatrix);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(22));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);


        componentHand = ImageUtil.get().getBitmap("additional_images", 3);
        componentOverlay = ImageUtil.get().getBitmap("battery_images", 4);

        // The inset rectangle is the circle background's bounds shrunk by a scaled 6 on every
        // side.
        float padding = getScaledSize(6);
        mRectPosition.set(padding, padding,
                ComplicationBgRender.get().getCircleBgWidth() - padding,
                ComplicationBgRender.get().getCircleBgHeight() - padding);

        // Applies the non-ambient color filter so the first frame is tinted before any mode
        // change.
        onColorChange(false);

    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, data);
        } else {
            // Outside full ambient the background is drawn with the flag false, which is the only
            // difference from the interactive path.
            ComplicationBgRender.get().drawRectangleBackground(canvas, batteryPosition, false, complicationPosition);
            drawWatchAndPhoneBatteryData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        ComplicationBgRender.get().drawRectangleBackground(canvas, batteryPosition, true, complicationPosition);
        drawWatchAndPhoneBatteryData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, textPaint, complicationBgPaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        PresetColor data = getPresetColor(isAmbientMode);
        textPaint.setColorFilter(ColorUtil.adjustColor(data.getHueValue(),
                data.getSatValue(), data.getBrightnessValue()));
    }


    private void drawWatchAndPhoneBatteryData(Canvas canvas) {
        // Screen center plus the scaled offset from the stored position; the overlay and both
        // hands pivot on this point.
        float centerX = WatchModel.get().getCenterX() + (getScaledSize(batteryPosition.getX()));
        float centerY = WatchModel.get().getCenterY() + (getScaledSize(batteryPosition.getY()));

        //--  Battery icon

        canvas.save();
        // Each bitmap is offset by half its size so its middle sits on the computed center, and
        // textPaint is used so that its color filter tints the image.
        canvas.drawBitmap(componentOverlay, centerX - (componentOverlay.getWidth() / 2), centerY - (componentOverlay.getHeight() / 2), textPaint);
        canvas.restore();
      /*Poloha ruky telefonu vo zvislej polohe*/
        canvas.save();
        // The phone hand starts at 210 degrees and turns clockwise by level/100 of a 120-degree
        // arc: 0% gives 210, 50% gives 270 and 100% gives 330.
        canvas.rotate(210, centerX, centerY);
      /*Pozicia podla poctu %*/
        canvas.rotate((ConfigData.get().phoneBatteryLevel / 100f * 120f), centerX, centerY);
        canvas.drawBitmap(componentHand, centerX - (componentHand.getWidth() / 2), centerY - (componentHand.getHeight() / 2), textPaint);
        canvas.restore();
        // The watch hand mirrors the phone hand: it starts at 150 degrees and turns
        // counter-clockwise, so 0% gives 150, 50% gives 90 and 100% gives 30.
        canvas.save();
    /*Poloha ruky hodiniek vo zvislej polohe*/
        canvas.rotate(150, centerX, centerY);
    /*Pozicia podla poctu %*/
        canvas.rotate((ConfigData.get().watchBatteryLevel / 100f * -120f), centerX, centerY);
        canvas.drawBitmap(componentHand, centerX - (componentHand.getWidth() / 2), centerY - (componentHand.getHeight() / 2), textPaint);
        canvas.restore();

    }

}
