/*
 * Shows the water count as a number under a Lottie water animation, placed differently for left,
 * right and other complication slots. The animation runs while the shared waterAnimate flag in
 * ConfigData is set: onStartAnimation sets it and starts playback, each frame restarts playback if
 * it stopped, and the frame that finds three seconds gone since the start calls onStopAnimation,
 * which clears the flag. Ambient and interactive frames use the same drawing; mode changes only
 * swap colors on the text paints and the animation. initComponent must run before any frame or
 * color change, because it builds the drawable and most paints.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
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

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class WaterCounterComponent extends BaseComponent {
    private Paint valuePaint;
    private Paint titlePaint;
    private Paint valueBottomPaint;
    private Paint bottomTitlePaint;
    private Paint bottomIconPaint;
    private Paint complicationBgPaint;

    /**
     * Loaded once in initComponent and drawn on every frame; its color filter and value callback
     * change with the mode.
     */
    private LottieDrawable lottieDrawable;
    private SimpleColorFilter filter;


    private StringBuilder sbValue;
    private ColorData colorData;

    private long startTime;

    private Position waterPosition;

    public WaterCounterComponent(Context context, ComplicationPosition
            complicationPositionType) {
        super(context, complicationPositionType);

        valueBottomPaint = new Paint();
        titlePaint = new Paint();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position position) {
        Typeface typefaceAmbient = WatchModel.get().getSecondaryTypeface();
        waterPosition = position;

        valueBottomPaint.setTypeface(typefaceAmbient);
        valueBottomPaint.setTextSize(getScaledSize(20));
        valueBottomPaint.setAntiAlias(true);

        // valuePaint copies valueBottomPaint's typeface and size 20, so text measured with
        // valueBottomPaint for centering matches what valuePaint draws.
        valuePaint = new Paint(valueBottomPaint);
        valuePaint.setTypeface(typefaceAmbient);
        valuePaint.setColor(Color.WHITE);

        titlePaint.setTypeface(typefaceAmbient);
        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(getScaledSize(26));
        titlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);

        bottomIconPaint = new Paint(complicationBgPaint);

        bottomTitlePaint = new Paint(titlePaint);
        bottomTitlePaint.setTextSize(getScaledSize(20));

        lottieDrawable = new LottieDrawable();

        // The composition is read synchronously from the app's assets, so initComponent blocks
        // until it is parsed; the drawable is then scaled to a fifth.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(context,
                "animation/voda.json");
        lottieDrawable.setComposition(composition);
        lottieDrawable.setScale(0.2f);

        lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }

            // Clearing the flag when playback ends keeps the next frame from starting it again.
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                ConfigData.get().waterAnimate = false;
            }
        });
        // Must follow the drawable's creation, because onColorChange sets filters on it.
        onColorChange(false);


    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        drawInteractiveMode(canvas, data);

    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        drawWaterData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, valuePaint, complicationBgPaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        colorData = getColorData(isAmbientMode);
        // Dim ambient: text, background and title all use textColor2, the drawable is painted
        // white, and a value callback on every layer path tints the content with textColor2.
        if (isAmbientMode && !ConfigData.get().fullAmbient) {
            valuePaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            complicationBgPaint.setColorFilter(ColorUtil
                    .getSimpleColorFilter(colorData.textColor2));
            bottomTitlePaint.setColor(colorData.textColor2);
            lottieDrawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
            filter = new SimpleColorFilter(colorData.textColor2);

            KeyPath keyPath = new KeyPath("**");
            LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(filter);
            lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
        } else {
            // Interactive or full ambient: the value and title keep textColor2, the background,
            // bottom title and drawable use textColor, and the layer callback turns the content
            // white.
            valuePaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            complicationBgPaint.setColorFilter(ColorUtil
                    .getSimpleColorFilter(colorData.textColor));
            bottomTitlePaint.setColor(colorData.textColor);
            lottieDrawable.setColorFilter(new PorterDuffColorFilter(colorData.textColor, PorterDuff.Mode.SRC_ATOP));
            filter = new SimpleColorFilter(Color.WHITE);

            KeyPath keyPath = new KeyPath("**");
            LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(filter);
            lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
        }
    }

    private void drawWaterData(Canvas canvas) {

        // While the flag is set, playback is restarted if it stopped, and the run ends after three
        // seconds from startTime; started at 10,000 ms and checked at 13,001 ms, it stops.
        if (ConfigData.get().waterAnimate) {
            if (!lottieDrawable.isAnimating()) {
                lottieDrawable.playAnimation();
            }
            // The window counts from the last onStartAnimation or onStopAnimation call, so a flag
            // set without onStartAnimation may be cleared on the very next frame.
            if (System.currentTimeMillis() - startTime > TimeUnit.SECONDS.toMillis(3)) {
                onStopAnimation();
            }
        }

        if (complicationPosition == ComplicationPosition.LEFT) {

            canvas.save();
            // Subtracting half the intrinsic size centers the drawable on the screen center plus
            // the scaled offset, here 20 right and 20 up.
            canvas.translate(WatchModel.get().getCenterX() + getScaledSize(waterPosition.getX() + 20) - (lottieDrawable.getIntrinsicWidth() * 0.5f),
                    WatchModel.get().getCenterY() + getScaledSize(waterPosition.getY() - 20) - (lottieDrawable.getIntrinsicHeight() * 0.5f));
            lottieDrawable.draw(canvas);
            canvas.restore();


            // The builder is cleared and refilled each frame so the number follows ConfigData; a
            // count of 5 becomes "5".
            sbValue.setLength(0);
            sbValue.append(ConfigData.get().currentWater);

            canvas.save();
            // The translate holds the offset minus half the text width, and drawText adds the
            // screen center, so the number is centered horizontally on center plus offset with its
            // baseline 15 below.
            canvas.translate(getScaledSize(waterPosition.getX() + 20) - getHalfTextLength(valueBottomPaint, sbValue.toString()),
                    getScaledSize(waterPosition.getY() + 15));
            canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), valuePaint);
            canvas.restore();

        } else if (complicationPosition == ComplicationPosition.RIGHT) {

            canvas.save();
            // Right slot: the animation is centered on the unshifted offset, and the number sits
            // 35 right and 8 down.
            canvas.translate(WatchModel.get().getCenterX() + getScaledSize(waterPosition.getX()) - (lottieDrawable.getIntrinsicWidth() * 0.5f),
                    WatchModel.get().getCenterY() + getScaledSize(waterPosition.getY()) - (lottieDrawable.getIntrinsicHeight() * 0.5f));
            lottieDrawable.draw(canvas);
            canvas.restore();

            sbValue.setLength(0);
            sbValue.append(ConfigData.get().currentWater);

            canvas.save();
            canvas.translate(getScaledSize(waterPosition.getX() + 35) - getHalfTextLength(valueBottomPaint, sbValue.toString()),
                    getScaledSize(waterPosition.getY() + 8));
            canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), valuePaint);
            canvas.restore();
        }else{

            canvas.save();
            // Any other slot: the animation is 20 up, and the number is centered below it at 20
            // down.
            canvas.translate(WatchModel.get().getCenterX() + getScaledSize(waterPosition.getX()) - (lottieDrawable.getIntrinsicWidth() * 0.5f),
                    WatchModel.get().getCenterY() + getScaledSize(waterPosition.getY()-20) - (lottieDrawable.getIntrinsicHeight() * 0.5f));
            lottieDrawable.draw(canvas);
            canvas.restore();

            sbValue.setLength(0);
            sbValue.append(ConfigData.get().currentWater);

            canvas.save();
            canvas.translate(getScaledSize(waterPosition.getX()) - getHalfTextLength(valueBottomPaint, sbValue.toString()),
                    getScaledSize(waterPosition.getY() + 20));
            canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), valuePaint);
            canvas.restore();
        }
    }

    @Override
    public void onStartAnimation() {
        super.onStartAnimation();
        // Recording the time before setting the flag gives drawWaterData a fresh three-second
        // window.
        startTime = System.currentTimeMillis();
        ConfigData.get().waterAnimate = true;
        lottieDrawable.playAnimation();
    }

    @Override
    public void onStopAnimation() {
        super.onStopAnimation();
        // Clearing the flag keeps later frames from replaying the animation until onStartAnimation
        // runs again.
        startTime = System.currentTimeMillis();
        ConfigData.get().waterAnimate = false;
        lottieDrawable.endAnimation();
    }

}
