/*
 * Draws a fitness value against its goal in one complication slot. Subclasses supply the value
 * text, the icon and the title. initComponent must run first: it reads the slot's position, loads
 * the bitmaps, builds the paints and applies the starting colours through onColorChange. Ambient
 * and colour changes then retint these shared paints in place. On each draw, drawFitData clears
 * sbValue, lets setValue fill it, turns the value into a goal percentage capped at 100, and lays
 * out icon, text and progress differently for the top, left and right slots.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public abstract class BaseFitComponent extends BaseComponent {

    public static final int LINE = 0;
    public static final int IMAGE = 1;
    public static final int ARC = 2;

    @RangeViewType
    private int currentType = ARC;

    private Position position;

    private RectF mRectPosition = new RectF();

    private Bitmap complicationHandIcon;

    private Bitmap progressBarIcon;

    private Paint textPaint;
    private Paint goalPaint;
    private Paint componentHandPaint;

    private Bitmap componentOverlay;
    private Bitmap componentHand;
    private float mComponentPadding;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeViewType {
    }

    private Paint textTitlePaint;
    /**
     * Text buffer for the current value. drawFitData empties it and then calls setValue, so
     * subclasses only append and never clear it.
     */
    protected StringBuilder sbValue = new StringBuilder();
    protected StringBuilder sbValueGoal = new StringBuilder();
    private Paint textValuePaint;
    private Paint textGoalPaint;
    private Paint textGoalValueFreePaint;
    private Paint textValueFreePaint;
    private Paint textDigitalPaint;
    private Paint progressGoalsPaint;
    private Paint progressValuePaint;
    private Paint titlePaint;
    private Paint iconPaint;
    private Paint basePaint;
    private Paint circlePaint;

    private Position stepsPosition;
    private Position fitGoalPosition;
    private Position goalLeftPosition;
    private Position goalRightPosition;

    private Bitmap componentIcon;

    public BaseFitComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position position) {
        mComponentPadding = getScaledSize(4);
        mRectPosition.set(mComponentPadding, mComponentPadding,
                getScaledSize(95) - mComponentPadding,
                getScaledSize(95) - mComponentPadding);

        final Typeface typefaceDigital = WatchModel.get().getPrimaryTypeface();
        final Typeface typefaceNexaRegular = WatchModel.get().getSecondaryTypeface();

        this.position = position;
        stepsPosition = PositionUtil.getInstance().getPosition("freeSteps");
        fitGoalPosition = PositionUtil.getInstance().getPosition("fitGoalPosition");
        goalLeftPosition = PositionUtil.getInstance().getPosition("goalLeft");
        goalRightPosition = PositionUtil.getInstance().getPosition("goalRight");

        // Bitmaps are looked up by image group and index through ImageUtil. The hand bitmap loaded
        // here is replaced in onAmbientModeChange.
        componentOverlay = ImageUtil.get().getBitmap("additional_images", 14);
        componentHand = ImageUtil.get().getBitmap("battery_images", 5);

        textPaint = new Paint();
        textPaint.setTypeface(typefaceNexaRegular);
        textPaint.setTextSize(getScaledSize(12));
        textPaint.setAntiAlias(true);

        // The copy constructor carries over the typeface, size and anti-aliasing of textPaint.
        // Colours for this and the later text paints are set in onColorChange.
        goalPaint = new Paint(textPaint);
        goalPaint.setTypeface(typefaceNexaRegular);
        goalPaint.setTextSize(getScaledSize(12));

        componentHandPaint = new Paint();
        componentHandPaint.setAntiAlias(true);
        componentHandPaint.setFilterBitmap(true);

        textValuePaint = new Paint(textPaint);
        textValuePaint.setTypeface(typefaceNexaRegular);
        textValuePaint.setTextSize(getScaledSize(14));
        textValuePaint.setColor(Color.WHITE);

        textGoalPaint = new Paint(textValuePaint);

        textGoalValueFreePaint = new Paint(textValuePaint);
        textGoalValueFreePaint.setTextSize(getScaledSize(16));

        textValueFreePaint = new Paint(textValuePaint);
        textValueFreePaint.setTypeface(typefaceDigital);
        textValueFreePaint.setTextSize(getScaledSize(26));
        textValueFreePaint.setColor(Color.WHITE);

        textDigitalPaint = new Paint(textValuePaint);
        textDigitalPaint.setTypeface(typefaceDigital);
        textDigitalPaint.setTextSize(getScaledSize(26));

        titlePaint = new Paint(textValuePaint);

        textTitlePaint = new Paint(textPaint);
        textTitlePaint.setTypeface(typefaceDigital);
        textTitlePaint.setTextSize(getScaledSize(20));

        progressGoalsPaint = new Paint();
        progressGoalsPaint.setAntiAlias(true);
        progressGoalsPaint.setDither(true);
        progressGoalsPaint.setFilterBitmap(true);
        progressGoalsPaint.setStrokeWidth(getScaledSize(4));

        progressValuePaint = new Paint(progressGoalsPaint);
        // This alpha is set on the copy only, so progressGoalsPaint stays opaque while
        // progressValuePaint draws at reduced opacity.
        progressValuePaint.setAlpha(80);

        circlePaint = new Paint(progressValuePaint);
        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        iconPaint.setFilterBitmap(true);

        basePaint = new Paint();
        basePaint.setAntiAlias(true);

        // The icon is fetched once here for the top slot. The left and right branches of
        // drawFitData call getIcon again on each draw.
        componentIcon = getIcon();
        // Called last because it sets colours and filters on paints that must already exist. The
        // false argument gives the interactive colours until an ambient change arrives.
        onColorChange(false);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Hand image 5 is used in interactive mode and in full ambient. Image 6 is used only in
        // reduced ambient, when ambient is on and fullAmbient is off.
        if (ConfigData.get().fullAmbient || !inAmbientMode) {
            componentHand = ImageUtil.get().getBitmap("battery_images", 5);
        } else {
            componentHand = ImageUtil.get().getBitmap("battery_images", 6);
        }
        final ColorData colors = getColorData(inAmbientMode);
        componentHandPaint.setColorFilter(ColorUtil.adjustColor(colors.hueValue, colors.satValue, colors.brightnessValue));
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        final ColorData colors = getColorData(isAmbientMode);
        // In reduced ambient only goalPaint and the inherited complicationBgPaint change, both to
        // white. Every other paint keeps the colours from the last non-ambient call.
        if (isAmbientMode && !ConfigData.get().fullAmbient) {
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
            goalPaint.setColor(Color.WHITE);
        } else {
            goalPaint.setColor(colors.textColor2);
            textTitlePaint.setColor(colors.textColor);
            textPaint.setColor(colors.textColor2);
            textGoalPaint.setColor(colors.textColor2);
            progressValuePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colors.textColor));
            progressGoalsPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colors.textColor2));
            circlePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colors.textColor2));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colors.textColor));
            textGoalValueFreePaint.setColor(colors.textColor2);
        }
        // Set after the branches because Paint.setColor also replaces the alpha. Setting the alpha
        // first would be undone by either setColor call above.
        goalPaint.setAlpha(70);
        componentHandPaint.setColorFilter(ColorUtil.adjustColor(colors.hueValue, colors.satValue, colors.brightnessValue));
    }

    /**
     * Requires initComponent to have run, since it reads position, fitGoalPosition, componentIcon
     * and the paints. Slots other than top, left and right draw nothing, but the value buffers are
     * still cleared and refilled.
     */
    void drawFitData(Canvas canvas, float fitValue, float goalFitValue) {
        sbValueGoal.setLength(0);
        // Percent of goal. For example, 4500 of 6000 gives 75. With a goal of 0 and a positive
        // value the division gives Infinity, which the clamp below turns into 100; with both at 0
        // the result is NaN, which the (int) casts later print as 0.
        float value = fitValue * 100 / goalFitValue;
        sbValue.setLength(0);
        setValue(fitValue);
        // Caps the percentage. For example, 7000 of 6000 would give about 116.7, but 100 is shown
        // instead.
        if (fitValue > goalFitValue) {
            value = 100;
        }
        if (ComplicationPosition.TOP == complicationPosition) {
            // The text size is set on every draw, overriding the size from initComponent for this
            // slot. The left and right branches set their own sizes on the same shared paint.
            textValuePaint.setTextSize(getScaledSize(22));

            // In the top slot the round progress uses the capped percentage. The value text is
            // centred 20 units below the position and the icon is centred 25 units above it.
            drawProgressRound(canvas, progressValuePaint, getScaledSize(position.getX()), getScaledSize(position.getY()),
                    value);
            drawTextInCenterHorizontal(canvas, textValuePaint, sbValue.toString(), position.getX(), position.getY() + 20);
            drawBitmapNoScale(canvas, componentIcon, getScaledSize(position.getX()) - componentIcon.getWidth() * 0.5f,
                    getScaledSize(position.getY() - 25), iconPaint);
        } else if (ComplicationPosition.LEFT == complicationPosition) {
            textValuePaint.setTextSize(getScaledSize(16));
            textGoalPaint.setTextSize(getScaledSize(18));
            textDigitalPaint.setTextSize(getScaledSize(22));

            drawBitmapNoScale(canvas, getIcon(),
                    getScaledSize(position.getX()),
                    getScaledSize(position.getY() - 35) - getIcon().getHeight() * 0.5f,
                    iconPaint);

            drawText(canvas, textDigitalPaint, sbValue.toString(), getScaledSize(position.getX()), getScaledSize(position.getY()));
            drawText(canvas, textValuePaint, context.getString(R.string.goal), getScaledSize(position.getX()),
                    getScaledSize(position.getY()) + 15);
            // The percentage is placed after the end of the measured "goal" label, with an 8-unit
            // scaled gap, so it follows the label's width in any language.
            float goalTextEnd = getScaledSize(position.getX()) + getTextLength(textValuePaint, context.getString(R.string.goal));
            drawText(canvas, textGoalPaint, (int) value + "%", goalTextEnd + getScaledSize(8),
                    getScaledSize(position.getY() + 20));
        } else if (ComplicationPosition.RIGHT == complicationPosition) {
            textDigitalPaint.setTextSize(getScaledSize(22));
            textValuePaint.setTextSize(getScaledSize(14));
            drawBitmapNoScale(canvas, getIcon(),
                    getScaledSize(position.getX()),
                    getScaledSize(position.getY() + 5) - getIcon().getHeight() * 0.5f,
                    iconPaint);
            drawText(canvas, textDigitalPaint, sbValue.toString(), getScaledSize(position.getX() + 30), getScaledSize(position.getY() + 15));
            // The progress bar receives the raw value and goal rather than the capped percentage,
            // so any clamping there depends on drawProgress.
            drawProgress(canvas, progressValuePaint, progressGoalsPaint,
                    fitGoalPosition, fitValue, goalFitValue);

            // The percentage text sits 37 units right of and 5 units below fitGoalPosition, beside
            // the progress bar drawn above.
            drawText(canvas, textValuePaint, String.valueOf((int) value) + "%", getScaledSize(fitGoalPosition.getX() + 37), getScaledSize(fitGoalPosition.getY() + 5));
        }
    }

    /**
     * Must append the display text to sbValue. drawFitData has already cleared the buffer, and the
     * argument is the same value used for the percentage.
     */
    protected abstract void setValue(float fitValue);

    /**
     * Called in initComponent and again on each left or right draw.
     */
    protected abstract Bitmap getIcon();

    protected abstract String getTitle();
}
