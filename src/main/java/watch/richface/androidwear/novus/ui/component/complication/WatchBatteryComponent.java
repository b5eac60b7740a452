/*
 * Draws the watch battery complication as a gray label, a percentage value and a progress
 * indicator, all placed relative to a position looked up under the "watchBattery" key rather than
 * the position passed to initComponent. Ambient and interactive frames use the same drawing; the
 * mode only changes the value paint's color through onColorChange. initComponent must run first,
 * as it creates every paint the draw path uses.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ComplicationBgRender;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class WatchBatteryComponent extends BaseComponent {
    private float mComponentPadding;
    private RectF mRectPosition;

    private Paint iconPaint;
    private Paint textPaint;
    private Paint textFreePaint;
    private Paint valuePaint;
    private Paint valueFreePaint;

    private Bitmap componentIcon;
    private Bitmap componentOverlay;
    private Bitmap componentHand;
    private Bitmap componentHandDim;
    private Bitmap progressImage;

    private Position batteryPosition;

    private StringBuilder batteryValue = new StringBuilder();


    public WatchBatteryComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
        mRectPosition = new RectF();

    }

    @Override
    public void initComponent(Position position) {
        Typeface typefaceAmbient = WatchModel.get().getSecondaryTypeface();
        Typeface typefaceMatrix = WatchModel.get().getPrimaryTypeface();

        componentIcon = ImageUtil.get().getBitmap("battery_images", 1);
        componentOverlay = ImageUtil.get().getBitmap("battery_images", 7);
        componentHand = ImageUtil.get().getBitmap("battery_images", 5);


        batteryPosition = PositionUtil.getInstance().getPosition("watchBattery");

        mComponentPadding = getScaledSize(6);
        mRectPosition.set(mComponentPadding, mComponentPadding,
                ComplicationBgRender.get().getCircleBgWidth() - (mComponentPadding),
                ComplicationBgRender.get().getCircleBgHeight() - (mComponentPadding));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(19));


        textFreePaint = new Paint();
        textFreePaint.setAntiAlias(true);
        textFreePaint.setDither(true);
        textFreePaint.setColor(Color.GRAY);
        textFreePaint.setTypeface(typefaceAmbient);
        textFreePaint.setTextSize(getScaledSize(19));


        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);


        // Copies textPaint's antialias, dither, filter and white color, then switches to the
        // primary typeface.
        valuePaint = new Paint(textPaint);
        valuePaint.setTextSize(getScaledSize(19));
        valuePaint.setAntiAlias(true);
        valuePaint.setTypeface(typefaceMatrix);


        // Set to white explicitly; onColorChange recolors valuePaint only, so this paint, which
        // draws the percentage, stays white in every mode.
        valueFreePaint = new Paint(valuePaint);
        valueFreePaint.setTextSize(getScaledSize(19));
        valueFreePaint.setColor(Color.WHITE);

        onColorChange(false);


    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        drawBattery(canvas);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        drawBattery(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        onColorChange(isAmbient);

    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        ColorData colorData = getColorData(isAmbientMode);
        valuePaint.setColor(colorData.textColor);
    }

    private void drawBattery(Canvas canvas) {
        float centerX = WatchModel.get().getCenterX() + getScaledSize(batteryPosition.getX());
        float centerY = WatchModel.get().getCenterY() + getScaledSize(batteryPosition.getY());
        // Read once per frame so the text and the progress indicator show the same level.
        int levelProgress = ConfigData.get().watchBatteryLevel;

        // The builder is reused each frame, and clearing it first keeps the new value from being
        // appended to the old one; level 85 yields "85%".
        batteryValue.setLength(0);
        batteryValue.append(levelProgress).append("%");
        // The value is placed after the label: its x starts at the scaled offset plus the label's
        // measured width, and a scaled 24 is added when it is drawn.
        float x = getScaledSize(batteryPosition.getX()) + getTextLength(textFreePaint, context.getString(R.string.battery));

        drawText(canvas, valueFreePaint, batteryValue.toString(), x + getScaledSize(24), getScaledSize(batteryPosition.getY()-10));
        // The label starts at the offset plus 10 and shares the value's baseline at the offset
        // minus 10, with both shifts applied before scaling.
        drawText(canvas, textFreePaint, context.getString(R.string.battery), getScaledSize(batteryPosition.getX() + 10), getScaledSize(batteryPosition.getY()-10));

        // The progress indicator sits below the text at the unshifted y, starts at the same x as
        // the label, and takes the raw percentage.
        drawBatteryProgress(canvas, iconPaint, getScaledSize(batteryPosition.getX()+10), getScaledSize(batteryPosition.getY()),levelProgress);


    }
}
