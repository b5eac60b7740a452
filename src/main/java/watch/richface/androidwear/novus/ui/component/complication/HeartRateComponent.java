/*
 * Shows heart rate as a Lottie heart animation, the current value from ConfigData and a "bpm"
 * label from string resources. The layout depends on whether the slot is LEFT, RIGHT or any other.
 * initComponent loads the animation synchronously from assets, builds the paints and applies the
 * interactive colours. Ambient and interactive drawing share one routine. The animation is started
 * while ConfigData reports a reading in progress and by onStartAnimation, and it is ended by
 * onStopAnimation. onColorChange recolours the paints and registers a colour-filter callback on
 * every layer of the animation.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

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

public class HeartRateComponent extends BaseComponent {

    /**
     * Used without a null check when drawing, so initComponent must receive a non-null position.
     */
    private Position position;
    private Position positionHeartRate;
    private Paint titleBottomPaint;
    private Paint textValueBottomPaint;
    private Bitmap componentIcon;
    private Paint titlePaint;
    /**
     * Created at construction but configured only in initComponent, where it also serves as the
     * template for titlePaint.
     */
    private Paint textPaint = new Paint();
    private LottieDrawable heartRate;
    private Paint basePaint;
    private Paint complicationBgPaint;

    public HeartRateComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position position) {

        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();
        positionHeartRate = PositionUtil.getInstance().getPosition("heartRate");

        this.position = position;

        componentIcon = ImageUtil.get().getBitmap("fit_statistic_images", 5);


        textPaint.setTypeface(primaryTypeface);
        textPaint.setTextSize(getScaledSize(26f));
        textPaint.setAntiAlias(true);


        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setFilterBitmap(true);

        // The copy shares basePaint's antialias, dither and bitmap-filter flags, but its colour
        // filter is set separately.
        complicationBgPaint = new Paint(basePaint);


        textValueBottomPaint = new Paint();
        textValueBottomPaint.setTypeface(primaryTypeface);
        textValueBottomPaint.setTextSize(getScaledSize(28f));
        textValueBottomPaint.setColor(Color.WHITE);
        textValueBottomPaint.setAntiAlias(true);

        // Copied after textPaint is configured, so it keeps antialias and then overrides size and
        // typeface.
        titlePaint = new Paint(textPaint);
        titlePaint.setTextSize(getScaledSize(16f));
        titlePaint.setTypeface(secondaryTypeface);

        titleBottomPaint = new Paint();
        titleBottomPaint.setTextSize(getScaledSize(14f));
        titleBottomPaint.setTypeface(secondaryTypeface);
        titleBottomPaint.setAntiAlias(true);

        heartRate = new LottieDrawable();

        // fromFileSync reads and parses the JSON asset on the calling thread before returning, so
        // initComponent blocks until the animation is loaded.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(context, "animation/heart.json");
        heartRate.setComposition(composition);
        // Scaling changes the intrinsic width and height that the draw code uses to centre the
        // heart.
        heartRate.setScale(0.7f);

        heartRate.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }
        });

        // Applies interactive colours so the animation's colour callback exists before the first
        // frame.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        drawInteractiveMode(canvas, data);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        drawHeartRateData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Only textPaint changes antialias; the value and label paints keep theirs.
        switchAntialias(inAmbientMode,  textPaint);

        onColorChange(inAmbientMode);
    }


    /* COLOR CHANGED */
    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);

        ColorData colorData = getColorData(inAmbientMode);
        // Both branches tint the drawable red with SRC_ATOP. They differ in the layer colour
        // callback (white here, red otherwise) and in the filter colour for the base and
        // background paints (textColor2 here, textColor otherwise).
        if (inAmbientMode && !ConfigData.get().fullAmbient) {
            textPaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            basePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            heartRate.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            titleBottomPaint.setColor(colorData.textColor2);

            SimpleColorFilter filter = new SimpleColorFilter(Color.WHITE);// <----Set new colour here
            // The "**" key path matches every layer in the composition, so the colour filter
            // reaches the whole heart.
            KeyPath keyPath = new KeyPath("**");
            LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(filter);
            heartRate.addValueCallback( keyPath, LottieProperty.COLOR_FILTER, callback);

        } else {
            textPaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            basePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            heartRate.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            titleBottomPaint.setColor(colorData.textColor2);

            SimpleColorFilter filter = new SimpleColorFilter(Color.RED);// <----Set new colour here
            KeyPath keyPath = new KeyPath("**");
            LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(filter);
            heartRate.addValueCallback( keyPath, LottieProperty.COLOR_FILTER, callback);
        }

    }

    /**
     * Reused across frames; it is cleared before each append so only the current value is drawn.
     */
    private StringBuilder sbValue = new StringBuilder();

    /* DRAW HEART RATE SENSOR DATA */
    private void drawHeartRateData(Canvas canvas) {

        // Starts playback only if it is not already running, so repeated frames don't restart the
        // animation. This routine never stops it when the flag clears.
        if (ConfigData.get().readingHeartRate) {
            if (!heartRate.isAnimating()) {
                heartRate.playAnimation();
            }
        }

        // complicationPosition is the slot type held by the base class; LEFT and RIGHT get offset
        // layouts, and every other slot gets a centred stack.
        if (ComplicationPosition.LEFT == complicationPosition) {

            canvas.save();
            // Moves the canvas so the scaled heart is centred 10 units right of and 40 units above
            // the position. For an intrinsic width of 70, x = centerX + scaled(x+10) − 35. save
            // and restore keep this offset from affecting the text drawn afterwards.
            canvas.translate(
                    WatchModel.get().getCenterX() + getScaledSize(position.getX() + 10f) - heartRate.getIntrinsicWidth() * 0.5f,
                    WatchModel.get().getCenterY() +  getScaledSize(position.getY() - 40f) - heartRate.getIntrinsicHeight() * 0.5f
            );

            heartRate.draw(canvas);
            canvas.restore();

            sbValue.setLength(0);
            sbValue.append(ConfigData.get().heartRate);

            // Left slot: the value is drawn at the scaled position, and the label 20 units below
            // it.
            drawText(canvas, textValueBottomPaint, sbValue.toString(),
                    getScaledSize(position.getX()), getScaledSize(position.getY()));

            drawText(canvas, titleBottomPaint,
                    context.getResources().getString(R.string.text_bpm),
                    getScaledSize(position.getX()), getScaledSize(position.getY() + 20f));

        } else if (ComplicationPosition.RIGHT == complicationPosition) {

            // Right slot: the heart is centred exactly on the position, and both text lines sit 25
            // units to its right.
            canvas.save();
            canvas.translate(
                    WatchModel.get().getCenterX() + getScaledSize(position.getX())  - heartRate.getIntrinsicWidth() * 0.5f,
                    WatchModel.get().getCenterY() +  getScaledSize(position.getY()) - heartRate.getIntrinsicHeight() * 0.5f
            );

            heartRate.draw(canvas);
            canvas.restore();

            sbValue.setLength(0);
            sbValue.append(ConfigData.get().heartRate);

            drawText(canvas, textValueBottomPaint, sbValue.toString(),
                    getScaledSize(position.getX() + 25f), getScaledSize(position.getY()));

            drawText(canvas, titleBottomPaint,
                    context.getResources().getString(R.string.text_bpm),
                    getScaledSize(position.getX() + 25f), getScaledSize(position.getY() + 20f));


        } else {

            // Other slots: the heart is raised 20 units, and the value and label are centred
            // horizontally 18 and 36 units below the position, given in layout units.
            canvas.save();
            canvas.translate(
                    WatchModel.get().getCenterX() + getScaledSize(position.getX())  - heartRate.getIntrinsicWidth() * 0.5f,
                    WatchModel.get().getCenterY() +  getScaledSize(position.getY() - 20f) - heartRate.getIntrinsicHeight() * 0.5f
            );

            heartRate.draw(canvas);
            canvas.restore();

            sbValue.setLength(0);
            sbValue.append(ConfigData.get().heartRate);

            drawTextInCenterHorizontal(canvas, textValueBottomPaint, sbValue.toString(),
                    position.getX(), position.getY() + 18f);

            drawTextInCenterHorizontal(canvas, titleBottomPaint,
                    context.getResources().getString(R.string.text_bpm),
                    position.getX(), position.getY() + 36f);

        }
    }

    @Override
    public void onStartAnimation() {
        super.onStartAnimation();

        // Plays regardless of the readingHeartRate flag.
        heartRate.playAnimation();
    }

    @Override
    public void onStopAnimation() {
        super.onStopAnimation();

        // If readingHeartRate is still set, the next drawHeartRateData call starts the animation
        // again.
        heartRate.endAnimation();
    }
}
