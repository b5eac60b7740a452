/*
 * Draws the built-in step count from ConfigData with a steps icon, in a layout chosen by the slot.
 * initComponent stores the position, builds the paints, loads the icon and applies the interactive
 * colours. Ambient changes adjust anti-aliasing on the title paint and reapply the colours.
 * Ambient and interactive drawing both go through drawSteps, which reads the step count on every
 * frame.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class BuiltInStepsComponent extends BaseComponent {

    private Position position;
    private Paint titleBottomPaint;
    private Paint titlePaint;
    /**
     * Declaring this field here means references to complicationBgPaint in this class use it
     * rather than the field that BaseFitComponent reaches through BaseComponent.
     */
    private Paint complicationBgPaint;
    private Paint iconPaint;
    private Bitmap stepsIcon;
    private Paint iconBottomPaint;
    /**
     * Reused text buffer for the step count. drawSteps empties it at the start of each draw.
     */
    private StringBuilder value = new StringBuilder();

    public BuiltInStepsComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position position) {
        this.position = position;
        final Typeface typefaceDigital = WatchModel.get().getPrimaryTypeface();
        final Typeface typefaceNexaBold = WatchModel.get().getSecondaryTypeface();

        titlePaint = new Paint();
        titlePaint.setTypeface(typefaceDigital);
        titlePaint.setAntiAlias(true);
        // The top and left slots draw the count with this primary typeface. The right slot uses
        // titleBottomPaint with the secondary typeface at the same size.
        titlePaint.setTextSize(getScaledSize(26));

        titleBottomPaint = new Paint();
        titleBottomPaint.setAntiAlias(true);
        titleBottomPaint.setTextSize(getScaledSize(26));
        titleBottomPaint.setTypeface(typefaceNexaBold);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);

        // Both icon paints copy titlePaint's settings. Their colour filters are set in
        // onColorChange.
        iconPaint = new Paint(titlePaint);
        iconBottomPaint = new Paint(titlePaint);

        stepsIcon = ImageUtil.get().getBitmap("placeholder_small_images", 18);

        // Needs every paint above to exist already. The false argument gives the interactive
        // colours until an ambient change arrives.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... value) {
        drawSteps(canvas);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... value) {
        drawSteps(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        // Only titlePaint's anti-aliasing is switched for ambient. The other paints keep the
        // settings from initComponent.
        switchAntialias(inAmbientMode, titlePaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        final ColorData colors = getColorData(isAmbientMode);
        // In reduced ambient mode every paint is tinted with textColor2.
        if (isAmbientMode && !ConfigData.get().fullAmbient) {
            titleBottomPaint.setColor(colors.textColor2);
            titlePaint.setColor(colors.textColor2);
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colors.textColor2));
            iconBottomPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colors.textColor2));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colors.textColor2));
        } else {
            // In interactive or full-ambient mode the texts and the main icon paint still use
            // textColor2. Only iconBottomPaint and complicationBgPaint change to textColor.
            titleBottomPaint.setColor(colors.textColor2);
            titlePaint.setColor(colors.textColor2);
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colors.textColor2));
            iconBottomPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colors.textColor));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colors.textColor));
        }
    }

    /**
     * Draws the step count. Each of the three positions uses its own offsets, and other positions
     * draw nothing.
     */
    private void drawSteps(Canvas canvas) {
        // Cleared before any branch appends, so the count from the previous frame never carries
        // over.
        value.setLength(0);
        if (ComplicationPosition.TOP == complicationPosition) {
            // In the top slot the icon is centred horizontally on the position with its top 26
            // units above it, and the count is centred 24 units below.
            drawBitmapNoScale(canvas, stepsIcon,
                    getScaledSize(position.getX()) - stepsIcon.getWidth() * 0.5f,
                    getScaledSize(position.getY() - 26),
                    iconPaint);
            value.append(ConfigData.get().builtInSteps);
            drawTextInCenterHorizontal(canvas, titlePaint, value.toString(), position.getX(), position.getY() + 24);
        } else if (ComplicationPosition.LEFT == complicationPosition) {
            // In the left slot the icon sits 50 units above the position and the count is centred
            // on the position itself.
            drawBitmapNoScale(canvas, stepsIcon,
                    getScaledSize(position.getX()) - stepsIcon.getWidth() * 0.5f,
                    getScaledSize(position.getY() - 50),
                    iconPaint);
            value.append(ConfigData.get().builtInSteps);
            drawTextInCenterHorizontal(canvas, titlePaint, value.toString(), position.getX(), position.getY());
        } else if (ComplicationPosition.RIGHT == complicationPosition) {
            // In the right slot the icon is centred on a point 15 units right of the position. The
            // count starts 30 units right of the position, left-aligned, with its baseline 10
            // units below.
            drawBitmapNoScale(canvas, stepsIcon,
                    getScaledSize(position.getX() + 15) - stepsIcon.getWidth() * 0.5f,
                    getScaledSize(position.getY()) - stepsIcon.getHeight() * 0.5f,
                    iconPaint);
            value.append(ConfigData.get().builtInSteps);
            drawText(canvas, titleBottomPaint, value.toString(), getScaledSize(position.getX() + 30),
                    getScaledSize(position.getY() + 10));
        }
    }
}
