/*
 * Draws one watch-face complication slot onto the canvas, choosing the layout from the type of the
 * complication data. When the slot's data changes, onComplicationUpdate loads the icon or image
 * into componentImage and sizes the shared rects. Each frame, drawInteractiveMode or
 * drawAmbientMode calls drawExternalData, which reads the slot's current data from ConfigData and
 * sends it to the short-text, long-text, ranged, icon or small-image routine. Those routines share
 * componentImage, the rects, textPaint and the sbValue buffer. initComponent must run before any
 * update or draw, because it creates the paints and background bitmaps that the sizing code reads.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.VectorDrawable;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ComplicationBgRender;
import watch.richface.androidwear.novus.util.CustomDynamicLayout;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.bitmap.BitmapUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * One instance serves one ComplicationPosition, and that position's ordinal is the complication id
 * it matches in updates and in ConfigData lookups.
 */
public class ExternalComponent extends BaseComponent {

    private static final String TAG = "ExternalComponent";
    /**
     * Fraction handed to getPaddingFromBitmap together with the circle background; it pads the
     * background rect and the photo-style images.
     */
    private static final float PADDING_IMAGE = 0.03f;
    private final ComplicationPosition complicationPosition;
    /**
     * Last complication type seen; drawExternalData writes it every frame and onComplicationUpdate
     * writes it on change, and the update recomputes complicationBgDimension only when the
     * incoming type differs from it.
     */
    private int complicationTypeId;
    private Paint circlePaint = new Paint();
    private Paint complicationBgPaint;
    private Paint bottomFramePaint;
    /**
     * Built by setTextOnLayout and read by setTextSizeBasedOnWidth, so the layout must be set
     * before the size check runs.
     */
    private DynamicLayout dynamicLayoutLongText;
    /**
     * Reset to false on every active update and set to true only for small images in photo style.
     */
    private boolean photoImageStyle;


    private TextPaint textPaint = new TextPaint();

    /**
     * complicationBgDimension is the background box that images are centred against, and
     * complicationImageDimension is the square bounds given to componentImage.
     * longTextHeightDimension is scratch space for getTextBounds.
     */
    private RectF complicationBgDimension = new RectF();
    private Rect complicationImageDimension = new Rect();
    private Rect longTextHeightDimension = new Rect();

    /**
     * Reused text buffer that each drawing routine clears with setLength(0) before filling;
     * setTextOnLayout also reads it as the text to lay out.
     */
    private StringBuilder sbValue = new StringBuilder();

    /**
     * Values 0-2 are text layouts returned by getTextType, and values 3-5 are ranged layouts
     * returned by getRangeType.
     */
    private static final int SHOW_TEXT = 0;
    private static final int SHOW_TEXT_TITLE = 1;

    private static final int SHOW_TEXT_ICON = 2;
    private static final int SHOW_RANGE_VALUE = 3;
    private static final int SHOW_RANGE_TITLE_VALUE = 4;
    private static final int SHOW_RANGE_VALUE_ICON = 5;
    private Bitmap pillComplicationBackground;
    private Bitmap circleComplicationBackground;
    private Drawable componentImage;
    /**
     * PADDING_ICON is used for a lone icon or a non-photo small image; PADDING_ICON_SMALL for
     * icons drawn beside text, giving a smaller image.
     */
    private static final float PADDING_ICON = 0.25f;
    private static final float PADDING_ICON_SMALL = 0.35f;
    private Position componentPosition;
    private Position rangePosition;
    /**
     * Greyscale filter applied to small images in ambient mode and removed in interactive mode.
     */
    private ColorMatrixColorFilter filter;
    /**
     * Cache for setTextOnLayout: the layout is rebuilt only when sbValue differs from oldValue.
     */
    private boolean hasRecalculated;
    private String oldValue;
    /**
     * Cleared on each long-text update so that setTextSizeBasedOnWidth runs its line-count check
     * once for the new text.
     */
    private boolean hasTextSizeCalculated;

    public ExternalComponent(Context context, ComplicationPosition position) {
        super(context);
        complicationPosition = position;
    }

    @Override
    public void initComponent(Position position) {
        Typeface essentialTypeface = WatchModel.get().getSecondaryTypeface();
        componentPosition = position;
        // Ranged arcs are drawn at this separately looked-up position, not at componentPosition.
        rangePosition = PositionUtil.getInstance().getPosition("fitGoalPosition");

        textPaint.setTypeface(essentialTypeface);
        // The base size is 22 scaled; setTextSizeBasedOnWidth may lower it to 21 for two-line long
        // text.
        textPaint.setTextSize(getScaledSize(22f));
        textPaint.setAntiAlias(true);

        bottomFramePaint = new Paint();
        bottomFramePaint.setAntiAlias(true);
        bottomFramePaint.setDither(true);
        bottomFramePaint.setFilterBitmap(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setColor(0xFFFFFFFF);
        circlePaint.setStrokeWidth(getScaledSize(5f));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);

        // These bitmaps serve here only as size references for padding, square image bounds and
        // pill width.
        circleComplicationBackground = ComplicationBgRender.get().getCircleComplicationImage(true);
        pillComplicationBackground = ComplicationBgRender.get().getPillComplicationImage(true);

        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all colour, turning the matrix into a greyscale conversion.
        cm.setSaturation(0);
        filter = new ColorMatrixColorFilter(cm);
        // Must come after bottomFramePaint is created, since onColorChange sets a filter on it.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... object) {
        drawExternalData(canvas, false);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... object) {
        drawExternalData(canvas, true);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Antialiasing is switched for the mode before the colours are reapplied.
        switchAntialias(inAmbientMode, textPaint, complicationBgPaint, circlePaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientModeSwitch) {
        super.onColorChange(ambientModeSwitch);
        getColorData(ambientModeSwitch);

        // Text, arc stroke and frame filter are set to white in both modes.
        if (ambientModeSwitch) {
            textPaint.setColor(0xFFFFFFFF);
            circlePaint.setColor(0xFFFFFFFF);
            bottomFramePaint.setColorFilter(ColorUtil.getSimpleColorFilter(0xFFFFFFFF));
        } else {
            textPaint.setColor(0xFFFFFFFF);
            circlePaint.setColor(0xFFFFFFFF);
            bottomFramePaint.setColorFilter(ColorUtil.getSimpleColorFilter(0xFFFFFFFF));
        }
    }

    private void drawExternalData(Canvas canvas, boolean isInteractive) {
        // Data is re-read from ConfigData by slot ordinal on every frame. Null or inactive data
        // draws nothing at all.
        ComplicationData data = ConfigData.get().getComplicationData(complicationPosition.ordinal());
        long currentTimeMillis = System.currentTimeMillis();
        if (data != null && data.isActive(currentTimeMillis)) {
            complicationTypeId = data.getType();
            switch (data.getType()) {
                case ComplicationData.TYPE_SHORT_TEXT:
                // No-permission data is drawn as short text; without short text nothing is written.
                case ComplicationData.TYPE_NO_PERMISSION:
                    drawShortTextComplication(canvas, data, isInteractive);
                    break;
                case ComplicationData.TYPE_LONG_TEXT:
                    drawLongTextComplication(canvas, data, isInteractive);
                    break;
                case ComplicationData.TYPE_RANGED_VALUE:
                    drawRangeComplication(canvas, data, isInteractive);
                    break;
                case ComplicationData.TYPE_ICON:
                    // The icon is tinted with textColor2 and then drawn lifted above the slot
                    // centre.
                    setColorOnDrawable(isInteractive);
                    drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                    break;
                // The canvas is shifted so that the image rect's centre lands at the slot offset
                // from the watch centre. For example, with centre x 200, rect centre x 40 and
                // scaled x 60, the translation is 220, which puts the image centre at 260.
                case ComplicationData.TYPE_SMALL_IMAGE:
                    if (componentImage != null) {
                        makeImageBlackOrWhiteOrReset(isInteractive);
                        canvas.save();
                        canvas.translate(getScaledSize(componentPosition.getX()) + (WatchModel.get().getCenterX() - complicationImageDimension.centerX()),
                                getScaledSize(componentPosition.getY()) + (WatchModel.get().getCenterY() - complicationImageDimension.centerY()));
                        componentImage.draw(canvas);
                        canvas.restore();
                    }

                    break;
            }
        }
    }

    private void setColorOnDrawable(boolean isInteractive) {
        // getColorData takes the ambient flag, hence the negation; both branches tint with
        // textColor2.
        ColorData colorData = getColorData(!isInteractive);
        if (componentImage != null) {
            if (isInteractive) {
                componentImage.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            } else {
                componentImage.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            }
        }
    }

    /**
     * Ambient shows the image in greyscale, while interactive clears any filter and shows the
     * original colours.
     */
    private void makeImageBlackOrWhiteOrReset(boolean isInteractive) {
        if (!isInteractive) {
            componentImage.setColorFilter(filter);
        } else {
            componentImage.clearColorFilter();
        }
    }

    /**
     * Draws the arc from the value and adds text or an icon depending on what the data carries.
     */
    private void drawRangeComplication(Canvas canvas, ComplicationData data, boolean isInteractive) {
        long currentTimeMillis = System.currentTimeMillis();
        ComplicationText shortText = data.getShortText();
        ComplicationText shortTitle = data.getShortTitle();

        float rangeValue = data.getValue();
        float rangeMin = data.getMinValue();
        float rangeMax = data.getMaxValue();

        sbValue.setLength(0);
        sbValue.append(rangeValue);
        // A missing short text becomes a single space. Because " " is not empty, a ranged
        // complication without an icon still takes SHOW_RANGE_TITLE_VALUE.
        String complicationMessage = shortText != null ? shortText.getText(context, currentTimeMillis).toString() : " ";
        String complicationTitle = shortTitle != null ? shortTitle.getText(context, currentTimeMillis).toString() : " ";

        // The icon wins over text, and text wins over a bare arc.
        switch (getRangeType(data, complicationMessage)) {
            case SHOW_RANGE_VALUE:
                drawArc(canvas, rangeValue, rangeMin, rangeMax);
                break;
            case SHOW_RANGE_TITLE_VALUE:
                drawArc(canvas, rangeValue, rangeMin, rangeMax);
                // The message is centred in the slot and the title goes under it.
                showCenteredText(canvas, complicationMessage, componentPosition, textPaint);
                showCenteredTextOnBottom(canvas, complicationTitle, componentPosition, textPaint);
                break;
            case SHOW_RANGE_VALUE_ICON:
                setColorOnDrawable(isInteractive);
                drawArc(canvas, rangeValue, rangeMin, rangeMax);
                drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                showCenteredTextOnBottom(canvas, complicationMessage, componentPosition, textPaint);
                break;
        }
    }

    private void drawLongTextComplication(Canvas canvas, ComplicationData data, boolean isInteractive) {
        long currentTimeMillis = System.currentTimeMillis();
        ComplicationText longText = data.getLongText();
        ComplicationText longTitle = data.getLongTitle();
        // Long text is a required field for TYPE_LONG_TEXT, so it is read without a null check.
        CharSequence complicationMessage = longText.getText(context, currentTimeMillis);
        int textType = getTextType(complicationMessage, data, longTitle);
        sbValue.setLength(0);
        sbValue.append(complicationMessage.toString());
        switch (textType) {
            case SHOW_TEXT:
                showCenteredText(canvas, sbValue.toString(), componentPosition, textPaint);
                break;
            case SHOW_TEXT_TITLE:
                showCenteredTextOnTop(canvas, sbValue.toString(), componentPosition, textPaint);
                // The buffer is refilled with the title after the message has been drawn on top.
                sbValue.setLength(0);
                sbValue.append(longTitle.getText(context, currentTimeMillis).toString());
                showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                break;
            case SHOW_TEXT_ICON:
                if (componentImage != null) {
                    // Pill layout: icon on the left and a wrapped text block to its right. For
                    // example, with pill width 200, icon width 40 and 10 scaled to 10, the text
                    // width is 150.
                    if (isTopOrBottomPosition()) {
                        float centerPosition = WatchModel.get().getCenterX() - pillComplicationBackground.getWidth() / 2;
                        canvas.save();
                        canvas.translate(centerPosition, getScaledSize(componentPosition.getY() - 28f) + WatchModel.get().getCenterY() - complicationImageDimension.centerY());
                        componentImage.draw(canvas);
                        canvas.restore();
                        setTextOnLayout((int) (pillComplicationBackground.getWidth() - (complicationImageDimension.width() + getScaledSize(10f))), Layout.Alignment.ALIGN_NORMAL);
                        setTextSizeBasedOnWidth(dynamicLayoutLongText.getWidth());
                        float textHeight = dynamicLayoutLongText.getHeight();
                        canvas.save();
                        // The text top is placed at the slot y minus 0.3 of the layout height. For
                        // example, a 40-pixel-high block starts 12 pixels above the slot y.
                        canvas.translate(centerPosition + complicationImageDimension.width(), (float) (getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - textHeight + (textHeight * 0.7)));
                        dynamicLayoutLongText.draw(canvas);
                        canvas.restore();
                    } else {
                        // Circle layout: the tinted icon sits above and the message below.
                        setColorOnDrawable(isInteractive);
                        drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                        showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                    }
                }
                break;
        }
    }

    private void drawShortTextComplication(Canvas canvas, ComplicationData data, boolean isInteractive) {
        long currentTimeMillis = System.currentTimeMillis();
        ComplicationText shortText = data.getShortText();
        ComplicationText shortTitle = data.getShortTitle();
        // Null short text becomes "", which makes getTextType return SHOW_TEXT, so nothing visible
        // is drawn.
        CharSequence complicationMessage = shortText != null ? shortText.getText(context, currentTimeMillis) : "";
        int textType = getTextType(complicationMessage, data, shortTitle);
        sbValue.setLength(0);
        sbValue.append(complicationMessage.toString());
        switch (textType) {
            case SHOW_TEXT:
                showCenteredText(canvas, sbValue.toString(), componentPosition, textPaint);
                break;
            case SHOW_TEXT_TITLE:
                showCenteredTextOnTop(canvas, sbValue.toString(), componentPosition, textPaint);
                sbValue.setLength(0);
                sbValue.append(shortTitle.getText(context, currentTimeMillis).toString());
                showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                break;
            case SHOW_TEXT_ICON:
                // Without a loaded image this case draws nothing, not even the text.
                if (componentImage != null) {
                    setColorOnDrawable(isInteractive);
                    drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                    showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                }
                break;
        }
    }

    /**
     * Needs non-empty message text for either richer layout. An icon or small image takes priority
     * over a title, and the title counts only if its text at the current time is non-empty.
     */
    private int getTextType(CharSequence complicationMessage, ComplicationData data, ComplicationText title) {
        if (!TextUtils.isEmpty(complicationMessage) && (data.getIcon() != null || data.getSmallImage() != null)) {
            return SHOW_TEXT_ICON;
        } else if (!TextUtils.isEmpty(complicationMessage) && title != null && !TextUtils.isEmpty(title.getText(context, System.currentTimeMillis()))) {
            return SHOW_TEXT_TITLE;
        }
        return SHOW_TEXT;
    }

    private int getRangeType(ComplicationData data, String complicationMessage) {
        // Only an icon is checked here; a small image does not select the icon layout.
        if (data.getIcon() != null) {
            return SHOW_RANGE_VALUE_ICON;
        } else if (!TextUtils.isEmpty(complicationMessage)) {
            return SHOW_RANGE_TITLE_VALUE;
        }
        return SHOW_RANGE_VALUE;
    }

    @Override
    public void onComplicationUpdate(int watchFaceComplicationId, ComplicationData data) {
        super.onComplicationUpdate(watchFaceComplicationId, data);
        // Updates for other slots are ignored.
        if (watchFaceComplicationId != complicationPosition.ordinal()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (data != null && data.isActive(currentTimeMillis)) {
            if (complicationTypeId != data.getType()) {
                // Pill bounds apply only to top or bottom slots with large text; otherwise circle
                // bounds. Padding is taken from the circle bitmap in both cases.
                boolean isLongText = isTopOrBottomPosition() && isLargeText(data);
                if (isLongText) {
                    setPaddingAndDimensionF(complicationBgDimension, pillComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
                } else {
                    setPaddingAndDimensionF(complicationBgDimension, circleComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
                }
                complicationTypeId = data.getType();
            }
            photoImageStyle = false;

            switch (data.getType()) {
                case ComplicationData.TYPE_SHORT_TEXT:
                    Icon iconShortText = data.getIcon();
                    if (iconShortText != null) {
                        componentImage = iconShortText.loadDrawable(context);
                        updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON_SMALL);
                    }
                    // With no icon, componentImage is nulled so that a previous image is not drawn
                    // for this data.
                    clearImageDrawable(iconShortText);
                    break;
                case ComplicationData.TYPE_LONG_TEXT:
                    // New long text forces the two-line size check to run again.
                    hasTextSizeCalculated = false;
                    Icon iconLongText = data.getIcon();
                    Icon smallImageLongText = data.getSmallImage();

                    if (iconLongText != null) {
                        componentImage = iconLongText.loadDrawable(context);
                        updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON_SMALL);
                    }
                    // When both are present, the small image overrides the icon and is cropped
                    // round.
                    if (smallImageLongText != null) {
                        componentImage = smallImageLongText.loadDrawable(context);
                        updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON_SMALL);
                        componentImage = createRoundImage(complicationImageDimension);
                    }
                    // Neither source is present, so the old image is dropped.
                    if (smallImageLongText == null && iconLongText == null) {
                        componentImage = null;
                    }
                    break;
                case ComplicationData.TYPE_RANGED_VALUE:
                    Icon iconRangeValue = data.getIcon();
                    if (iconRangeValue != null) {
                        componentImage = iconRangeValue.loadDrawable(context);
                        updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON_SMALL);
                    }
                    clearImageDrawable(iconRangeValue);
                    break;
                case ComplicationData.TYPE_ICON:
                    // Icon data is read without a null check for this type.
                    componentImage = data.getIcon().loadDrawable(context);
                    updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON);
                    break;
                case ComplicationData.TYPE_SMALL_IMAGE:
                    Icon smallImageSmallImage = data.getSmallImage();
                    // A photo-style image fills the padded square and is cut into a circle; any
                    // other style is sized like an icon.
                    photoImageStyle = data.getImageStyle() == ComplicationData.IMAGE_STYLE_PHOTO;
                    if (photoImageStyle) {
                        componentImage = smallImageSmallImage.loadDrawable(context);
                        setPaddingAndSquaredDimension(complicationImageDimension, circleComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
                        componentImage = createRoundImage(complicationImageDimension);
                    } else {
                        componentImage = smallImageSmallImage.loadDrawable(context);
                        updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON);
                    }
                    break;
                default:
                    // Every other type clears the image.
                    clearImageDrawable(null);
            }
        }
    }

    /**
     * Nulls componentImage only when the given icon is null; a non-null icon leaves it as loaded.
     */
    private void clearImageDrawable(Icon icon) {
        if (icon == null) {
            componentImage = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces componentImage and also returns it. A bitmap is turned into a circular drawable
     * sized to rect, and a vector only gets new square bounds with PADDING_IMAGE, which overwrites
     * rect. Any other drawable is returned unchanged.
     */
    private Drawable createRoundImage(Rect rect) {
        if (componentImage instanceof BitmapDrawable) {
            Bitmap userImage = ((BitmapDrawable) componentImage).getBitmap();
            componentImage = BitmapUtil.getCircleBitmapDrawable(context.getResources(), userImage, rect.width(), rect.height());
            componentImage.setBounds(rect);
        } else if (componentImage instanceof VectorDrawable) {
            updateComponentImageBounds(componentImage, rect, circleComplicationBackground, PADDING_IMAGE);
        }
        return componentImage;
    }

    /**
     * Measures the actual glyph bounds of str, so the height varies with the characters, for
     * example between "ace" and "Ag".
     */
    private float getTextHeight(Paint paint, String str) {
        paint.getTextBounds(str, 0, str.length(), longTextHeightDimension);
        return longTextHeightDimension.height();
    }

    /**
     * The layout is rebuilt only when the text changes; a new width or alignment alone keeps the
     * old layout. Line spacing uses a multiplier of 0.7.
     */
    private void setTextOnLayout(int textWidth, Layout.Alignment align) {
        if (!sbValue.toString().equals(oldValue)) {
            oldValue = sbValue.toString();
            hasRecalculated = false;
        }
        if (!hasRecalculated) {
            Log.d(TAG, "setTextOnLayout: " + textWidth + " alignment: " + align.toString());
            dynamicLayoutLongText = new CustomDynamicLayout(sbValue.toString(), textPaint, textWidth, align, 0.7f, 1f, true);
            hasRecalculated = true;
        }
    }

    /**
     * Lowers the text size to 21 scaled only when the layout wrapped into exactly two lines. Since
     * textPaint is shared and only initComponent sets 22, the smaller size stays in effect for all
     * later text.
     */
    public void setTextSizeBasedOnWidth(int maxTextSizeWidth) {
        if (!hasTextSizeCalculated) {
            Log.d(TAG, "setTextSizeBasedOnWidth() called with: maxTextSizeWidth = [" + maxTextSizeWidth + "]");
            if (dynamicLayoutLongText.getLineCount() == 2) {
                textPaint.setTextSize(getScaledSize(21f));
            }
            hasTextSizeCalculated = true;
        }
    }


    /**
     * x is the slot x minus half the text width. LEFT slots move 20 right and RIGHT slots 20 left,
     * and both sit 5 higher than the other slots. y adds the glyph height plus 1 scaled.
     */
    private void showCenteredTextOnBottom(Canvas canvas, String str, Position position, TextPaint textPaint) {
        float height = getTextHeight(textPaint, str);

        if (complicationPosition == ComplicationPosition.LEFT) {
            drawText(canvas, textPaint, str, getScaledSize(position.getX() + 20f) - getHalfTextLength(textPaint, str), getScaledSize(position.getY() - 5f) + height + getScaledSize(1f));
        } else if (complicationPosition == ComplicationPosition.RIGHT) {
            drawText(canvas, textPaint, str, getScaledSize(position.getX() - 20f) - getHalfTextLength(textPaint, str), getScaledSize(position.getY() - 5f) + height + getScaledSize(1f));
        } else {
            drawText(canvas, textPaint, str, getScaledSize(position.getX()) - getHalfTextLength(textPaint, str), getScaledSize(position.getY()) + height + getScaledSize(1f));
        }
    }

    /**
     * y is the slot y minus 25 scaled plus half the glyph height, which places the text above the
     * slot point.
     */
    private void showCenteredText(Canvas canvas, String str, Position position, TextPaint textPaint) {
        float height = getTextHeight(textPaint, str);
        drawText(canvas, textPaint, str, getScaledSize(position.getX()) - getHalfTextLength(textPaint, str), getScaledSize(position.getY() - 25f) + (height / (2f)));
    }

    private void showCenteredTextOnTop(Canvas canvas, String str, Position position, TextPaint textPaint) {
        float height = getTextHeight(textPaint, str);
        // The text is raised by its own glyph height above the slot y.
        drawText(canvas, textPaint, str, getScaledSize(position.getX()) - getHalfTextLength(textPaint, str), getScaledSize(position.getY()) - height);
    }

    /**
     * Same centring as the small image, lifted by 20 scaled, with LEFT and RIGHT shifted 20 toward
     * the middle. A NullPointerException is logged so that the frame continues.
     */
    private void drawImageToTop(Canvas canvas, Position position, RectF rectF, Rect rect) {
        try {
            if (complicationPosition == ComplicationPosition.LEFT) {
                drawImage(canvas, getScaledSize(position.getX() + 20f) + WatchModel.get().getCenterX() - rectF.centerX(), getScaledSize(position.getY()) + WatchModel.get().getCenterY() - rectF.centerY() - getScaledSize(20f), componentImage, rect);
            } else if (complicationPosition == ComplicationPosition.RIGHT) {
                drawImage(canvas, getScaledSize(position.getX() - 20f) + WatchModel.get().getCenterX() - rectF.centerX(), getScaledSize(position.getY()) + WatchModel.get().getCenterY() - rectF.centerY() - getScaledSize(20f), componentImage, rect);
            } else {
                drawImage(canvas, getScaledSize(position.getX()) + WatchModel.get().getCenterX() - rectF.centerX(), getScaledSize(position.getY()) + WatchModel.get().getCenterY() - rectF.centerY() - getScaledSize(20f), componentImage, rect);
            }
        } catch (NullPointerException ex) {
            Log.e(TAG, "drawImageToCenter: ", ex);
        }
    }

    /**
     * Like drawImageToTop, but without the lift or side shift, always using
     * complicationImageDimension.
     */
    private void drawImageToCenter(Canvas canvas, Position position, RectF rectF) {
        try {
            drawImage(canvas, getScaledSize(position.getX()) + WatchModel.get().getCenterX() - rectF.centerX(), getScaledSize(position.getY()) + WatchModel.get().getCenterY() - rectF.centerY(), componentImage, complicationImageDimension);
        } catch (NullPointerException ex) {
            Log.e(TAG, "drawImageToCenter: ", ex);
        }
    }

    /**
     * A null image leaves rect unchanged. Otherwise rect becomes the padded square derived from
     * circleBitmap, and the image takes those bounds.
     */
    protected void updateComponentImageBounds(Drawable image, Rect rect, Bitmap circleBitmap, float padding) {
        if (image != null) {
            setPaddingAndSquaredDimension(rect, circleBitmap, getPaddingFromBitmap(circleBitmap, padding));
            image.setBounds(rect);
        }
    }

    private void drawArc(Canvas canvas, float value, float minValue, float maxValue) {
        float range = maxValue - minValue;
        int compareRange = Float.compare(range, 0f);
        // The goal images are drawn at rangePosition with the raw value.
        drawFitGoalImages(canvas, complicationBgPaint, getScaledSize(rangePosition.getX()), getScaledSize(rangePosition.getY()), value);
    }

    private void drawBackground(Canvas canvas, boolean isInteractive) {
        // The background is treated as interactive when full ambient is enabled.
        ComplicationBgRender.get().drawExternalectangleBackground(canvas, componentPosition, ConfigData.get().fullAmbient || isInteractive, complicationPosition, bottomFramePaint);
    }

    private boolean isTopOrBottomPosition() {
        // Constant false, so every caller takes its circle-layout branch.
        return false;
    }

}
