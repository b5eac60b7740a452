/*
 * Singleton that loads the complication background bitmaps once and draws them centred on scaled
 * positions. Each public draw method forwards to a private one, which picks a bitmap by
 * `ComplicationPosition`: `BOTTOM` uses the bottom bitmap shifted 2 units right, and other
 * positions use the rectangle or small bitmap. `drawBitmap` translates the canvas and then draws
 * at the watch centre, so offsets are measured from the centre. `onDestroy` recycles some bitmaps
 * and clears the singleton, so the next `get()` builds a fresh instance and loads all bitmaps
 * again.
 */
package watch.richface.androidwear.novus.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.shared.bitmap.BitmapUtil;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class ComplicationBgRender {

    /**
     * Created when the class loads, so `ImageUtil` must already be able to return the
     * "complication_images" bitmaps by then.
     */
    private static ComplicationBgRender instance = new ComplicationBgRender();

    private Bitmap fitBitmap;
    private Bitmap heartRateBitmap;
    private Bitmap complicationSmallBitmap;
    private Bitmap bottomBitmap;
    private Bitmap rectangleBitmap;
    private Bitmap externalBitmap;

    private Paint bgdPaint;

    /**
     * Each bitmap comes from the "complication_images" set by index, and all six are loaded at
     * once.
     */
    private ComplicationBgRender() {
        fitBitmap = ImageUtil.get().getBitmap("complication_images", 1);
        heartRateBitmap = ImageUtil.get().getBitmap("complication_images", 3);
        complicationSmallBitmap = ImageUtil.get().getBitmap("complication_images", 2);
        bottomBitmap = ImageUtil.get().getBitmap("complication_images", 0);
        rectangleBitmap = ImageUtil.get().getBitmap("complication_images", 4);
        externalBitmap = ImageUtil.get().getBitmap("complication_images", 5);
        bgdPaint = new Paint();
        bgdPaint.setAntiAlias(true);
        onColorChange(false);
    }

    public static ComplicationBgRender get() {
        // The instance is only null after `onDestroy`, and this rebuilds it.
        if(instance == null) {
            instance = new ComplicationBgRender();
        }

        return instance;
    }

    public void drawRectangleBackground(Canvas canvas, Position position, boolean interactive, ComplicationPosition complicationPosition) {
        // Always draws the rectangle bitmap, with the background paint.
        drawComplicationBackground(canvas, position, false, interactive, complicationPosition);
    }

    public void drawExternalectangleBackground(Canvas canvas, Position position, boolean interactive,
            ComplicationPosition complicationPosition, Paint colorFilter) {
        drawExternalComplicationBackground(canvas, position, false, interactive, complicationPosition, colorFilter);
    }

    public void drawPillBackground(Canvas canvas, Position position, boolean interactive, ComplicationPosition complicationPosition) {}

    public void drawBackgroundFit(Canvas canvas, Position position, ComplicationPosition complicationPosition, Paint colorFilter) {
        drawComplicationBackgroundFit(canvas, position, complicationPosition, colorFilter);
    }

    public void drawSmallCounter(Canvas canvas, Position position, ComplicationPosition complicationPosition, Paint colorFilter) {
        drawSmallBackground(canvas, position, complicationPosition, colorFilter);
    }

    public void drawSmallComplication(Canvas canvas, Position position, ComplicationPosition complicationPosition, Paint colorFilter) {
        drawComplicationSmall(canvas, position, complicationPosition, colorFilter);
    }

    public void onColorChange(boolean isAmbientMode) {
    }

    private void drawComplicationBackground(Canvas canvas, Position position, boolean isPill,
            boolean interactive, ComplicationPosition complicationPosition) {
        Bitmap bitmap = this.rectangleBitmap;

        // For `BOTTOM` the bitmap sits 10 unscaled units higher; with y = 150 and scale 2, its
        // centre is at 280 instead of 300.
        if(complicationPosition != ComplicationPosition.BOTTOM)
            drawBitmap(canvas, bitmap, getScaledSize(position.getX()) - bitmap.getWidth() * 0.5f,
                    getScaledSize(position.getY()) - bitmap.getHeight() * 0.5f, bgdPaint);
        else drawBitmap(canvas, bitmap, getScaledSize(position.getX()) - bitmap.getWidth() * 0.5f,
                getScaledSize(position.getY() - 10f) - bitmap.getHeight() * 0.5f, bgdPaint);
    }

    private void drawExternalComplicationBackground(Canvas canvas, Position position, boolean isPill,
            boolean interactive, ComplicationPosition complicationPosition, Paint colorFilter) {
    }

    private void drawBitmap(Canvas canvas, Bitmap srcBitmap, float offsetX, float offsetY, Paint colorFilter) {
        // A missing bitmap is skipped here, though callers read its width and height before
        // calling.
        if(srcBitmap == null) return;

        // The save and restore keep the translation from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        // The bitmap's top-left is the centre plus the offset; with centre (200, 200) and offset
        // (-30, -20), it lands at (170, 180).
        canvas.drawBitmap(srcBitmap, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), colorFilter);
        canvas.restore();
    }

    private float getScaledSize(float value) {
        return value * WatchModel.get().getScale();
    }

    /**
     * Pill sizes come from the heart-rate bitmap and circle sizes from the fit bitmap, both in
     * unscaled pixels.
     */
    public float getPillBgWidth() {
        return heartRateBitmap.getWidth();
    }

    public float getPillBgHeight() {
        return heartRateBitmap.getHeight();
    }

    public float getCircleBgHeight() {
        return fitBitmap.getHeight();
    }

    public float getCircleBgWidth() {
        return fitBitmap.getWidth();
    }

    public Bitmap getCircleComplicationImage(boolean interactive) {
        // Both image getters return the external bitmap whatever `interactive` is.
        return externalBitmap;
    }

    public Bitmap getPillComplicationImage(boolean interactive) {
        return externalBitmap;
    }

    public void onDestroy() {
        // Recycles only the heart-rate, small and fit bitmaps, then drops the singleton; a
        // renderer kept from before this call must not draw again.
        BitmapUtil.recycleBitmaps(heartRateBitmap, complicationSmallBitmap, fitBitmap);
        instance = null;
    }

    private void drawComplicationBackgroundFit(Canvas canvas, Position position,
            ComplicationPosition complicationPosition, Paint colorFilter) {
        // Draws only for `BOTTOM`, shifted 2 units right and using the caller's paint; other
        // positions draw nothing.
        if(complicationPosition == ComplicationPosition.BOTTOM) {
            Bitmap bitmap = this.bottomBitmap;
            drawBitmap(
                    canvas,
                    bitmap,
                    getScaledSize(position.getX() + 2f) - bitmap.getWidth() * 0.5f,
                    getScaledSize(position.getY()) - bitmap.getHeight() * 0.5f,
                    colorFilter);
        }
    }

    private void drawSmallBackground(Canvas canvas, Position position,
            ComplicationPosition complicationPosition, Paint colorFilter) {
        // Non-bottom positions use the shared background paint and ignore `colorFilter`; only the
        // bottom case applies the caller's paint.
        if(complicationPosition != ComplicationPosition.BOTTOM) {
            Bitmap bitmap = this.complicationSmallBitmap;
            drawBitmap(
                    canvas,
                    bitmap,
                    getScaledSize(position.getX()) - bitmap.getWidth() * 0.5f,
                    getScaledSize(position.getY()) - bitmap.getHeight() * 0.5f,
                    bgdPaint);
        } else {
            Bitmap bitmap = this.bottomBitmap;
            drawBitmap(canvas, bitmap, getScaledSize(position.getX() + 2f) - bitmap.getWidth() * 0.5f,
                    getScaledSize(position.getY()) - bitmap.getHeight() * 0.5f, colorFilter);
        }
    }

    private void drawComplicationSmall(Canvas canvas, Position position,
            ComplicationPosition complicationPosition, Paint colorFilter) {
        // Same as the fit background: only `BOTTOM` draws, with the bottom bitmap and the caller's
        // paint.
        if(complicationPosition == ComplicationPosition.BOTTOM) {
            Bitmap bitmap = this.bottomBitmap;
            drawBitmap(
                    canvas,
                    bitmap,
                    getScaledSize(position.getX() + 2f) - bitmap.getWidth() * 0.5f,
                    getScaledSize(position.getY()) - bitmap.getHeight() * 0.5f,
                    colorFilter);
        }
    }
}
