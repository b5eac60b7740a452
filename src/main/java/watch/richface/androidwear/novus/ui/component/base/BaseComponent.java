/*
 * Abstract base for watch-face components that draw bitmaps, text and progress graphics relative
 * to the watch centre given by WatchModel, with offsets optionally multiplied by WatchModel's
 * scale. Callers invoke draw(), which routes to the subclass's interactive or ambient drawing
 * method. Colours come from the shared ConfigData settings, either directly or through a
 * PresetColor lookup when presets are enabled. The progress helpers map a percentage to one
 * indexed bitmap from ImageUtil and hand it to drawBitmapNoScale. Animation, update and
 * complication hooks are empty defaults for subclasses to override, and onDestroy drops the stored
 * context.
 */
package watch.richface.androidwear.novus.ui.component.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.novus.animation.RichObjectAnimator;
import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Subclasses must implement drawAmbientMode and drawInteractiveMode and override only the
 * Component callbacks and animation hooks they need.
 */
public abstract class BaseComponent implements Component {

    /**
     * Not read or assigned in this class; left for subclasses to set up.
     */
    protected Paint complicationOverImagePaint;
    protected Context context;
    /**
     * Stays null when the single-argument constructor is used.
     */
    protected ComplicationPosition complicationPosition;
    protected Paint complicationBgPaint;
    /**
     * Starts true and is cleared by draw() before it delegates, so it is true only until the first
     * draw() call begins.
     */
    protected boolean isFirstDraw = true;
    private static final String TAG = "BaseComponent";

    public BaseComponent(Context context, ComplicationPosition complicationPosition) {

        // Chains to the other constructor so the context and the default background paint are set
        // before the position is stored.
        this(context);
        this.complicationPosition = complicationPosition;
    }

    public BaseComponent(Context context){
        // Held until onDestroy() sets it to null, so subclasses must not use it after destruction.
        this.context = context;

        // Default complicationBgPaint value.
        complicationBgPaint = new Paint();
        // Anti-aliasing, dithering and bitmap filtering smooth edges and scaled images drawn with
        // this default paint.
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);
    }

    /**
     * Draw a bitmap with the given paint, translation scaled
     *
     * @param canvas
     * @param bmp
     * @param translateX
     * @param translateY
     * @param p
     */
    protected void drawBitmap(Canvas canvas, Bitmap bmp,float translateX, float translateY, Paint p) {
        // A missing bitmap is skipped silently rather than reaching Canvas.drawBitmap.
        if (bmp == null) {
            return;
        }

        // save/restore confines the translation to this one bitmap so later drawing on the same
        // canvas is not shifted.
        canvas.save();
        // Offsets are given in unscaled units and multiplied by the watch scale, e.g. scale 1.5
        // and translateX 10 shift the bitmap 15 pixels right.
        canvas.translate(getScaledSize(translateX),getScaledSize(translateY));

        // The bitmap's top-left corner sits at the centre plus the offset, e.g. centre 200 and
        // scaled offset 15 put its left edge at 215; it is not centred on that point.
        canvas.drawBitmap(bmp, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), p);

        canvas.restore();
    }

    /**
     * Draw a bitmap with the given paint, translation not scaled
     *
     * @param canvas
     * @param bmp
     * @param translateX
     * @param translateY
     * @param p
     */
    protected void drawBitmapNoScale(Canvas canvas, Bitmap bmp,float translateX, float translateY, Paint p) {
        if (bmp == null) {
            return;
        }

        canvas.save();
        // Unlike drawBitmap, the offsets are applied as raw pixels, which is what the progress
        // helpers below pass after subtracting half the bitmap size themselves.
        canvas.translate(translateX,translateY);

        canvas.drawBitmap(bmp, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), p);

        canvas.restore();
    }

    /**
     * Draw a Image
     *
     * @param canvas
     * @param translateX
     * @param translateY
     * @param imageDrawable
     * @param rect
     * */
    protected void drawImage(Canvas canvas, float translateX, float translateY, Drawable imageDrawable, Rect rect){
        // The drawable's bounds are set from rect on every call, so the same drawable may be
        // reused with different sizes.
        imageDrawable.setBounds(rect);

        canvas.save();
        // Rect is in drawable coordinates and the translation moves it; no scaling or centre
        // offset is added here.
        canvas.translate(translateX, translateY);
        imageDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Draw a regular no scaled text;
     *
     * @param canvas
     * @param p
     * @param aString
     * @param translateX
     * @param translateY
     */
    protected void drawText(Canvas canvas, Paint p, String aString, float translateX, float translateY) {
        canvas.save();
        canvas.translate(translateX, translateY);
        // Text is drawn with its start at the centre plus the raw offset, using whatever alignment
        // the paint carries.
        canvas.drawText(aString, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), p);
        canvas.restore();
    }

    /**
     * Draw a scaled text
     * Draw a text in centerd position
     *
     * @param canvas
     * @param p
     * @param aString
     * @param translateX
     * @param translateY
     */
    protected void drawTextInCenterHorizontal(Canvas canvas, Paint p, String aString, float translateX, float translateY) {
        canvas.save();
        canvas.translate(getScaledSize(translateX), getScaledSize(translateY));
        // Subtracting half the measured width centres the text horizontally when the paint is
        // left-aligned: a string measuring 80 pixels starts 40 pixels left of the centre plus the
        // scaled offset.
        canvas.drawText(aString, WatchModel.get().getCenterX() - getHalfTextLength(p,aString), WatchModel.get().getCenterY(), p);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas, boolean ambientMode, Object... values) {
        // Cleared before delegating so later frames know at least one draw has started.
        isFirstDraw = false;
        // Exactly one of the two subclass drawing methods runs per frame, chosen by the ambient
        // flag.
        if (!ambientMode) {
            drawInteractiveMode(canvas, values);
        } else {
            drawAmbientMode(canvas, values);
        }
    }

    /**
     * Half of Paint.measureText, the advance width of the string in the paint's current size and
     * typeface.
     */
    protected float getHalfTextLength(Paint paint, String aString){
        return getTextLength(paint, aString ) / 2;
    }

    protected float getTextLength(Paint paint, String aString){
       return paint.measureText(aString);
    }

    /**
     *
     *  Inherited method from Component
     *
     *  Make sure each component's status updates after switching color.
     *
     **/
    @Override
    public void onColorChange(boolean isInAmbient){
        // Make sure each component's status updates after switching color.
        getPresetColor(isInAmbient);
    }

    /**
     * Returns the ambient background colour in ambient mode and the normal one otherwise, read
     * fresh from ConfigData each call.
     */
    protected int getBgColor(boolean isInAmbient) {
        return isInAmbient ? ConfigData.get().backgroundAmbientColor
                : ConfigData.get().backgroundColor;
    }


    protected int getTextColor(boolean isInAmbient) {
        return isInAmbient ? ConfigData.get().textColorAmbient
                : ConfigData.get().textColor;
    }



    protected abstract void drawAmbientMode(Canvas canvas, Object... objects);

    protected abstract void drawInteractiveMode(Canvas canvas, Object... objects);

    /**
     * Animation hooks below do nothing by default; components with animations override the ones
     * they use.
     */
    public void endAnimation(){};

    /**
     * Null means the component has no animators, so callers must check for null before iterating.
     */
    public RichObjectAnimator[] getAnimator(){
        return null;
    }

    public void initAnimations(){};

    public void onStartAnimation(){};

    public void onStopAnimation(){};

    public void rotation(){};

    public void fadeIn(){}

    public void fadeOut(){}

    public void slideUp(){}

    public void slideDown(){}

    public void slideToRight(boolean isInAmbientMode){}

    public void slideToLeft(boolean isInAmbientMode){}

    public void reverse(boolean isReverse){}

    public void setColor(Integer... aColors){};


    /**
     * Returns only the font's descent, the positive distance from the baseline to the lowest glyph
     * extent, not the full line height.
     */
    protected float getFontHeght(Paint paint){
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent;
    }

    /**
     * Shrinks a copy of textPaint one unit at a time until the text fits complicationContentWidth;
     * the caller's paint is never changed. Empty or null text returns the copy unchanged. Example:
     * starting at size 20 with the text too wide at 20 and 19, the size drops to 19, then 18, and
     * the loop stops at 18 without measuring again, so the result may still be too wide.
     */
    protected TextPaint fitTextSize(TextPaint textPaint, int complicationContentWidth, CharSequence complicationText){

        float currentTextSize = 0;

        // Copying keeps the shared paint at its configured size for later calls.
        TextPaint adjustedPaint = new TextPaint(textPaint);

        if (!TextUtils.isEmpty(complicationText)) {

            currentTextSize = adjustedPaint.getTextSize();

            Log.d(TAG, "fitTextSize: current text size:" + currentTextSize);

            float textLength;
            // The size is checked after each decrement, so a paint starting at or below 18 still
            // shrinks once if the text does not fit.
            do {
                textLength = adjustedPaint.measureText(complicationText, 0, complicationText.length());
                // Returns as soon as the measured width is no larger than the target width.
                if (textLength > complicationContentWidth) {
                    currentTextSize--;
                    adjustedPaint.setTextSize(currentTextSize);
                } else {
                    return adjustedPaint;
                }
            } while (currentTextSize > 18f);

            // Reached only when the loop stopped on the size floor rather than on a fit.
            Log.d(TAG, "fitTextSize: " + currentTextSize + " based on " + complicationContentWidth + " and text:" + complicationText);

        }

        return adjustedPaint;
    }


    protected boolean isLargeText(ComplicationData complicationData){
        // True only for complications whose type is TYPE_LARGE_IMAGE.
        return ComplicationData.TYPE_LARGE_IMAGE == complicationData.getType();
    }

    protected void setPaddingAndSquaredDimension(Rect imageDimension, Bitmap bitmap, float padding){
        // Uses the bitmap height for both axes, giving a square inset: height 100 and padding 10.7
        // give (10, 10, 90, 90) after truncation to int.
        imageDimension.set((int) padding, (int) padding, bitmap.getHeight() - (int) padding, bitmap.getHeight() - (int) padding);
    }

    protected void setPaddingAndDimensionF(RectF imageDimension, Bitmap bitmap, float padding){
        // Keeps fractional padding and uses width and height separately, so a 120x100 bitmap with
        // padding 10 gives (10, 10, 110, 90).
        imageDimension.set( padding, padding, bitmap.getWidth() - padding, bitmap.getHeight() - padding);
    }

    protected float getPaddingFromBitmap(Bitmap bitmap, float percent){
        // Padding is a fraction of the bitmap height, e.g. 100 pixels times 0.1 gives 10.
        return bitmap.getHeight() * percent;
    }

    @Override
    public void onComplicationUpdate(int id, ComplicationData aComplicationData) {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onAmbientModeChange(boolean isInAmbientMode) {
    }

    /**
     * Empty by default; subclasses may override to toggle anti-aliasing on the given paints when
     * ambient mode changes.
     */
    protected void switchAntialias(boolean isInAmbient, Paint... aPaint) {
    }

    /**
     * @return half the height of the text
     */
    public float getTextHalfHeight(Paint aPaint){
        // Ascent is negative and descent positive, so -(ascent + descent) / 2 is the shift that
        // centres text vertically on a baseline: ascent -20 and descent 5 give 7.5.
        Paint.FontMetrics metrics = aPaint.getFontMetrics();

        return - (metrics.descent + metrics.ascent ) / 2;
    }

    public float getScaledSize(float size){
        // Converts a size in design units to pixels using WatchModel's scale factor.
        return size * WatchModel.get().getScale();

    }

    /**
     * Draw battery progress images;
     */
    protected void drawBatteryProgress(Canvas aCanvas, Paint aPaint, float posX, float posY, float percent){
        // Zero and negative percentages draw nothing.
        if (percent <= 0){
            return;
        }

        // Both branches load index 0, so every later band falls back to index 0 when it does not
        // match.
        Bitmap firstImage =  percent <= 0 ? ImageUtil.get().getBitmap("progress_images", 0) : ImageUtil.get().getBitmap("progress_images", 0) ;

        // Each following line keeps the previous choice unless its own 10-percent band matches, so
        // the last matching band wins: 35 selects index 3, 95 selects index 9, and anything above
        // 100 keeps index 0.
        Bitmap secondImage = percent >= 0 && percent <= 10 ? ImageUtil.get().getBitmap("progress_images", 0) : firstImage;

        Bitmap thridImage = percent > 10 && percent<= 20 ? ImageUtil.get().getBitmap("progress_images", 1) : secondImage;

        Bitmap fourImage = percent > 20 && percent<= 30 ? ImageUtil.get().getBitmap("progress_images", 2) : thridImage;

        Bitmap fifthImage = percent > 30 && percent<= 40 ? ImageUtil.get().getBitmap("progress_images", 3) : fourImage;

        Bitmap sixthImage = percent > 40 && percent<= 50 ? ImageUtil.get().getBitmap("progress_images", 4) : fifthImage;

        Bitmap seventhImage = percent > 50 && percent<= 60 ? ImageUtil.get().getBitmap("progress_images", 5) : sixthImage;

        Bitmap eighthImage = percent > 60 && percent<= 70 ? ImageUtil.get().getBitmap("progress_images", 6) : seventhImage;

        Bitmap ninthImage = percent > 70 && percent<= 80 ? ImageUtil.get().getBitmap("progress_images", 7) : eighthImage;

        Bitmap tenthImage = percent > 80 && percent<= 90 ? ImageUtil.get().getBitmap("progress_images", 8) : ninthImage;

        Bitmap elevenImage = percent > 90 && percent <= 100 ? ImageUtil.get().getBitmap("progress_images", 9) : tenthImage;

        if (elevenImage != null) {
            // Drawn with its top-left corner at the centre plus the raw offset.
            drawBitmapNoScale(aCanvas, elevenImage, posX, posY, aPaint);
        }
    }


    /***** Normal Complication Update: Round progress images ******/
    protected void drawProgressRound(Canvas aCanvas, Paint aPaint, float posX, float posY, float percent){
        // Round progress uses 21 images in 5-percent bands: zero or below selects index 0, and
        // above 100 nothing matches, leaving null and drawing nothing.
        Bitmap zeroImage =  percent <= 0 ? ImageUtil.get().getBitmap("progressRoundImages", 0) : null ;

        // Bands are open at the bottom and closed at the top, e.g. 47 falls in (45, 50] and
        // selects index 10, while exactly 50 also selects index 10.
        Bitmap firstImage = percent > 0 && percent <= 5 ? ImageUtil.get().getBitmap("progressRoundImages", 1) : zeroImage;

        Bitmap secondImage = percent > 5 && percent<= 10 ? ImageUtil.get().getBitmap("progressRoundImages", 2) : firstImage;

        Bitmap thridImage = percent > 10 && percent<= 15 ? ImageUtil.get().getBitmap("progressRoundImages", 3) : secondImage;

        Bitmap fourImage = percent > 15 && percent<= 20 ? ImageUtil.get().getBitmap("progressRoundImages", 4) : thridImage;

        Bitmap fiveImage = percent > 20 && percent<= 25 ? ImageUtil.get().getBitmap("progressRoundImages", 5) : fourImage;

        Bitmap sixImage = percent > 25 && percent<= 30 ? ImageUtil.get().getBitmap("progressRoundImages", 6) : fiveImage;

        Bitmap sevenImage = percent > 30 && percent<= 35 ? ImageUtil.get().getBitmap("progressRoundImages", 7) : sixImage;

        Bitmap eightImage = percent > 35 && percent<= 40 ? ImageUtil.get().getBitmap("progressRoundImages", 8) : sevenImage;

        Bitmap nineImage = percent > 40 && percent<= 45 ? ImageUtil.get().getBitmap("progressRoundImages", 9) : eightImage;

        Bitmap tenImage = percent > 45 && percent<= 50 ? ImageUtil.get().getBitmap("progressRoundImages", 10) : nineImage;

        Bitmap elevenImage = percent > 50 && percent <= 55 ? ImageUtil.get().getBitmap("progressRoundImages", 11) : tenImage;

        Bitmap twelveImage = percent > 55 && percent <= 60 ? ImageUtil.get().getBitmap("progressRoundImages", 12) : elevenImage;

        Bitmap thirteenImage = percent > 60 && percent <= 65 ? ImageUtil.get().getBitmap("progressRoundImages", 13) : twelveImage;

        Bitmap fourtineImage = percent > 65 && percent <= 70 ? ImageUtil.get().getBitmap("progressRoundImages", 14) : thirteenImage;

        Bitmap fiftineImage = percent > 70 && percent <= 75 ? ImageUtil.get().getBitmap("progressRoundImages", 15) : fourtineImage;

        Bitmap sixtinImage = percent > 75 && percent <= 80 ? ImageUtil.get().getBitmap("progressRoundImages", 16) : fiftineImage;

        Bitmap seventineImage = percent > 80 && percent <= 85 ? ImageUtil.get().getBitmap("progressRoundImages", 17) : sixtinImage;

        Bitmap eightTineImage = percent > 85 && percent <= 90 ? ImageUtil.get().getBitmap("progressRoundImages", 18) : seventineImage;

        Bitmap nineTineImage = percent > 90 && percent <= 95 ? ImageUtil.get().getBitmap("progressRoundImages", 19) : eightTineImage;

        Bitmap twoTinyImage = percent > 95 && percent <= 100 ? ImageUtil.get().getBitmap("progressRoundImages", 20) : nineTineImage;

        if (twoTinyImage != null) {
            // Subtracting half the bitmap's width and height centres the image on (posX, posY)
            // relative to the watch centre.
            drawBitmapNoScale(aCanvas, twoTinyImage, posX - twoTinyImage.getWidth() * 0.5f, posY - twoTinyImage.getHeight() * 0.5f, aPaint);
        }
    }


    /** Short Text Complication: Right cap edge */

    protected void drawProgressRight(Canvas aCanvas, Paint aPaint, float posX, float posY, float percent){
        // Eleven images in 10-percent bands: zero or below selects index 0, 25 selects index 3,
        // and above 100 leaves null so nothing is drawn.
        Bitmap zeroImage =  percent <= 0 ? ImageUtil.get().getBitmap("progressRight", 0) : null ;

        Bitmap firstImage = percent > 0 && percent <= 10 ? ImageUtil.get().getBitmap("progressRight", 1) : zeroImage;

        Bitmap secondImage = percent > 10 && percent<= 20 ? ImageUtil.get().getBitmap("progressRight", 2) : firstImage;

        Bitmap thridImage = percent > 20 && percent<= 30 ? ImageUtil.get().getBitmap("progressRight", 3) : secondImage;

        Bitmap fourImage = percent > 30 && percent<= 40 ? ImageUtil.get().getBitmap("progressRight", 4) : thridImage;

        Bitmap fiveImage = percent > 40 && percent<= 50 ? ImageUtil.get().getBitmap("progressRight", 5) : fourImage;

        Bitmap sixImage = percent > 50 && percent<= 60 ? ImageUtil.get().getBitmap("progressRight", 6) : fiveImage;

        Bitmap sevenImage = percent > 60 && percent<= 70 ? ImageUtil.get().getBitmap("progressRight", 7) : sixImage;

        Bitmap eightImage = percent > 70 && percent<= 80 ? ImageUtil.get().getBitmap("progressRight", 8) : sevenImage;

        Bitmap nineImage = percent > 80 && percent<= 90 ? ImageUtil.get().getBitmap("progressRight", 9) : eightImage;

        Bitmap tenImage = percent > 90 && percent<= 100 ? ImageUtil.get().getBitmap("progressRight", 10) : nineImage;

        if (tenImage != null) {
            // Centred on the given offset by subtracting half of the bitmap's size.
            drawBitmapNoScale(aCanvas, tenImage, posX - tenImage.getWidth() * 0.5f, posY - tenImage.getHeight() * 0.5f, aPaint);
        }
    }

    /** Short Text Complication: Left cap edge */
    protected void drawProgressLeft(Canvas aCanvas, Paint aPaint, float posX, float posY, float percent){
        // Same banding as drawProgressRight with the "progressLeft" set: zero or below is index 0,
        // (90, 100] is index 10, and above 100 draws nothing.
        Bitmap zeroImage =  percent <= 0 ? ImageUtil.get().getBitmap("progressLeft", 0) : null ;

        Bitmap firstImage = percent > 0 && percent <= 10 ? ImageUtil.get().getBitmap("progressLeft", 1) : zeroImage;

        Bitmap secondImage = percent > 10 && percent<= 20 ? ImageUtil.get().getBitmap("progressLeft", 2) : firstImage;

        Bitmap thridImage = percent > 20 && percent<= 30 ? ImageUtil.get().getBitmap("progressLeft", 3) : secondImage;

        Bitmap fourImage = percent > 30 && percent<= 40 ? ImageUtil.get().getBitmap("progressLeft", 4) : thridImage;

        Bitmap fiveImage = percent > 40 && percent<= 50 ? ImageUtil.get().getBitmap("progressLeft", 5) : fourImage;

        Bitmap sixImage = percent > 50 && percent<= 60 ? ImageUtil.get().getBitmap("progressLeft", 6) : fiveImage;

        Bitmap sevenImage = percent > 60 && percent<= 70 ? ImageUtil.get().getBitmap("progressLeft", 7) : sixImage;

        Bitmap eightImage = percent > 70 && percent<= 80 ? ImageUtil.get().getBitmap("progressLeft", 8) : sevenImage;

        Bitmap nineImage = percent > 80 && percent<= 90 ? ImageUtil.get().getBitmap("progressLeft", 9) : eightImage;

        Bitmap tenImage = percent > 90 && percent<= 100 ? ImageUtil.get().getBitmap("progressLeft", 10) : nineImage;

        if (tenImage != null) {
            drawBitmapNoScale(aCanvas, tenImage, posX - tenImage.getWidth() * 0.5f, posY - tenImage.getHeight() * 0.5f, aPaint);
        }
    }

    /** Short Icon Complication */
    protected void drawFitGoalImages(Canvas aCanvas, Paint aPaint, float posX, float posY, float percent){
        // Eleven images in 10-percent bands, index 0 for zero or below; unlike the round and cap
        // helpers the image is not centred on the position.
        Bitmap zeroImage =  percent <= 0 ? ImageUtil.get().getBitmap("fitGoalImages", 0) : null ;

        Bitmap firstImage = percent > 0 && percent <= 10 ? ImageUtil.get().getBitmap("fitGoalImages", 1) : zeroImage;

        Bitmap secondImage = percent > 10 && percent<= 20 ? ImageUtil.get().getBitmap("fitGoalImages", 2) : firstImage;

        Bitmap thridImage = percent > 20 && percent<= 30 ? ImageUtil.get().getBitmap("fitGoalImages", 3) : secondImage;

        Bitmap fourImage = percent > 30 && percent<= 40 ? ImageUtil.get().getBitmap("fitGoalImages", 4) : thridImage;

        Bitmap fiveImage = percent > 40 && percent<= 50 ? ImageUtil.get().getBitmap("fitGoalImages", 5) : fourImage;

        Bitmap sixImage = percent > 50 && percent<= 60 ? ImageUtil.get().getBitmap("fitGoalImages", 6) : fiveImage;

        Bitmap sevenImage = percent > 60 && percent<= 70 ? ImageUtil.get().getBitmap("fitGoalImages", 7) : sixImage;

        Bitmap eightImage = percent > 70 && percent<= 80 ? ImageUtil.get().getBitmap("fitGoalImages", 8) : sevenImage;

        Bitmap nineImage = percent > 80 && percent<= 90 ? ImageUtil.get().getBitmap("fitGoalImages", 9) : eightImage;

        Bitmap tenImage = percent > 90 && percent<= 100 ? ImageUtil.get().getBitmap("fitGoalImages", 10) : nineImage;

        if (tenImage != null) {
            // At zero or below the empty-state image is drawn with a null paint, so the supplied
            // paint applies only when there is progress.
            drawBitmapNoScale(aCanvas, tenImage, posX , posY, percent > 0 ? aPaint : null);
        }
    }

    /** Short Icon Complication */
    protected void drawFitProgressImages(Canvas aCanvas, Paint aPaint, float posX, float posY, float percent){
        // Non-positive progress draws nothing, so the empty-state image is not used here.
        if (percent <= 0){
            return;
        }

        // Ten images, index 0 for (0, 10] through index 9 for (90, 100]; above 100 the chain
        // leaves null and nothing is drawn.
        Bitmap firstImage = percent >= 0 && percent <= 10 ? ImageUtil.get().getBitmap("fitProgressImages", 0) : null;

        Bitmap secondImage = percent > 10 && percent<= 20 ? ImageUtil.get().getBitmap("fitProgressImages", 1) : firstImage;

        Bitmap thridImage = percent > 20 && percent<= 30 ? ImageUtil.get().getBitmap("fitProgressImages", 2) : secondImage;

        Bitmap fourImage = percent > 30 && percent<= 40 ? ImageUtil.get().getBitmap("fitProgressImages", 3) : thridImage;

        Bitmap fiveImage = percent > 40 && percent<= 50 ? ImageUtil.get().getBitmap("fitProgressImages", 4) : fourImage;

        Bitmap sixImage = percent > 50 && percent<= 60 ? ImageUtil.get().getBitmap("fitProgressImages", 5) : fiveImage;

        Bitmap sevenImage = percent > 60 && percent<= 70 ? ImageUtil.get().getBitmap("fitProgressImages", 6) : sixImage;

        Bitmap eightImage = percent > 70 && percent<= 80 ? ImageUtil.get().getBitmap("fitProgressImages", 7) : sevenImage;

        Bitmap nineImage = percent > 80 && percent<= 90 ? ImageUtil.get().getBitmap("fitProgressImages", 8) : eightImage;

        Bitmap tenImage = percent > 90 && percent<= 100 ? ImageUtil.get().getBitmap("fitProgressImages", 9) : nineImage;

        if (tenImage != null) {
            drawBitmapNoScale(aCanvas, tenImage, posX, posY ,aPaint);
        }
    }

    /**
     * Draws a horizontal line at the scaled position's height, starting halfBgLength left of the
     * scaled x and running drawLength pixels right, so a full-length line is centred on the
     * position.
     */
    private void drawLine(Canvas aCanvas, Paint paint, Position position, float centerX, float centerY, float drawLength, float halfBgLength) {
        aCanvas.save();

        aCanvas.drawLine(centerX + getScaledSize(position.getX()) - halfBgLength, centerY + getScaledSize(position.getY()), centerX + getScaledSize(position.getX()) - halfBgLength + drawLength, centerY + getScaledSize(position.getY()), paint);
        aCanvas.restore();
    }

    /**
     * Draws a fixed background bar, then a goal-coloured bar over its left part in proportion to
     * currentProgress / goalProgress, capped at the full bar.
     */
    protected void drawProgress(Canvas aCanvas, Paint aPaintBg, Paint aPaintGoal, Position position, float currentProgress, float goalProgress) {
        float centerX = WatchModel.get().getCenterX();
        float centerY = WatchModel.get().getCenterY();
        // Bar length in design units before scaling.
        float bgLineLength = 60;
        final float halfBgLineLength = getScaledSize(bgLineLength) * 0.5f;
        float drawLength = 0f;


        // Reaching or passing the goal fills the whole bar: goal * length / goal equals the
        // length.
        if (currentProgress >= goalProgress){
            drawLength = goalProgress * getScaledSize(bgLineLength) / goalProgress;
        } else {
            // Partial fill example: scale 1, current 30 and goal 120 give 30 * 60 / 120 = 15
            // pixels of the 60-pixel bar.
            drawLength = currentProgress * getScaledSize(bgLineLength) / goalProgress;
        }

        // The background is drawn first so the progress bar paints over it.
        drawLine(aCanvas, aPaintBg, position, centerX, centerY, getScaledSize(bgLineLength), halfBgLineLength);

        // No foreground line is drawn when progress is zero or negative.
        if (drawLength > 0f) {
            drawLine(aCanvas, aPaintGoal, position, centerX, centerY, drawLength, halfBgLineLength);
        }
    }



    /**
     * Looks up a preset by the configured background colour value, the ambient one in ambient
     * mode.
     */
    protected PresetColor getPresetColor(boolean isInAmbient) {
        int bgPresetColor = isInAmbient ? ConfigData.get().backgroundAmbientColor
                : ConfigData.get().backgroundColor;

        return PresetColor.getPresetColorById(bgPresetColor);
    }

    protected ColorData getColorData(boolean isInAmbient){


        // With presets enabled, all six colour values come from the ambient or normal preset;
        // otherwise each is read from its matching ConfigData field.
        if (ConfigData.get().usePreset){
            PresetColor presetColor = PresetColor.getPresetColorById(isInAmbient ? ConfigData.get().presetAmbientId
                    : ConfigData.get().presetId);

            // Values are written through ColorData.init() and the object from a final init() call
            // is returned, so the result carries them only if init() hands back the same instance
            // each time.
            ColorData.init().bgColor = presetColor.getBgColor();
            ColorData.init().textColor = presetColor.getTextColor();
            ColorData.init().hueValue = presetColor.getHueValue();
            ColorData.init().satValue = presetColor.getSatValue();
            ColorData.init().brightnessValue = presetColor.getBrightnessValue();

            // second text color
            ColorData.init().textColor2 = presetColor.getTextColor2();
        } else {


            ColorData.init().bgColor = isInAmbient ? ConfigData.get().backgroundAmbientColor
                    : ConfigData.get().backgroundColor;
            ColorData.init().textColor = isInAmbient ? ConfigData.get().textColorAmbient
                    : ConfigData.get().textColor;

            ColorData.init().hueValue = isInAmbient ? ConfigData.get().hueAmbientColor
                    : ConfigData.get().hueColor;
            ColorData.init().satValue = isInAmbient ? ConfigData.get().satAmbientColor
                    : ConfigData.get().satColor;
            ColorData.init().brightnessValue = isInAmbient ? ConfigData.get().brightnessAmbientColor
                    : ConfigData.get().brightnessColor;

            ColorData.init().textColor2 = isInAmbient ? ConfigData.get().textAmbientColor2
                    : ConfigData.get().textColor2;

        }


        return ColorData.init();
    }


    /**
     * Inherited method from Component to be released
     **/
    @Override
    public void onDestroy() {
        // Releases the context reference; subclasses must not draw or load resources through it
        // afterwards.
        context = null;
    }
}
