/*
 * Draws a small icon with the built-in step count below it, but only in interactive mode and only
 * while ConfigData reports the non-premium state; drawAmbientMode is empty. initComponent must run
 * before any draw or colour call, because it resolves the position, builds every paint, loads the
 * icon and applies the interactive colours. onAmbientModeChange toggles antialiasing on the title
 * paint and then reruns onColorChange, which picks colours and filters from getColorData. Each
 * frame, drawSteps reuses one StringBuilder for the number.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class FreeBuiltInStepsComponent extends BaseComponent {

    private Paint titlePaint;
    private Paint iconPaint;
    private Paint iconBottomPaint;
    private Paint titleBottomPaint;
    private Paint complicationBgPaint;
    private Bitmap stepsLargeIcon;
    private Position position;
    /**
     * Reused on every frame and cleared at the start of drawSteps, so no new builder is created
     * per draw.
     */
    private StringBuilder value = new StringBuilder();

    public FreeBuiltInStepsComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position position) {
        this.position = position;
        // A null position falls back to the shared "freeBuiltinSteps" layout entry.
        if (null == this.position) {
            this.position = PositionUtil.getInstance().getPosition("freeBuiltinSteps");
        }

        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
        WatchModel.get().getSecondaryTypeface();

        titlePaint = new Paint();
        titlePaint.setTypeface(primaryTypeface);
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(getScaledSize(28f));

        titleBottomPaint = new Paint();
        titleBottomPaint.setAntiAlias(true);
        titleBottomPaint.setTextSize(getScaledSize(28f));
        titleBottomPaint.setTypeface(primaryTypeface);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);

        // Both copies are made after titlePaint is configured, so they take its antialias,
        // typeface, size and white colour. Later code changes only their colour filters.
        iconPaint = new Paint(titlePaint);
        iconBottomPaint = new Paint(titlePaint);

        // The bitmap is fetched once here and drawn unscaled every frame.
        stepsLargeIcon = ImageUtil.get().getBitmap("placeholder_small_images", 18);

        // Applies the interactive colours now, so the paints have filters before the first draw.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... data) {
        // In the premium state nothing is drawn, not even the icon.
        if(!ConfigData.get().isPremium()) {
            drawSteps(canvas);
        }
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        // Only titlePaint changes antialias here; the other paints keep theirs.
        switchAntialias(inAmbientMode, titlePaint);

        onColorChange(inAmbientMode);
    }


    /* COLOR CHANGED */
    @Override
    public void onColorChange(boolean inAmbientMode) {
        super.onColorChange(inAmbientMode);
        ColorData colorData = getColorData(inAmbientMode);
        // This branch covers ambient mode without full ambient, where the bottom icon and
        // background use textColor2. The else branch covers interactive and full-ambient mode,
        // where they use textColor and titleBottomPaint takes textColor2.
        if (inAmbientMode && !ConfigData.get().fullAmbient) {
            titlePaint.setColor(Color.WHITE);
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));

            iconBottomPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
        } else {
            titleBottomPaint.setColor(colorData.textColor2);
            titlePaint.setColor(Color.WHITE);
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));

            iconBottomPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
        }
    }

    /* DRAW STEP SENSOR DATA */
    private void drawSteps(Canvas canvas) {
        value.setLength(0);

        // Centres the icon on the scaled position, 15 layout units higher. For position (100,100)
        // and a 40px icon, it goes to x = scaled(100) − 20 and y = scaled(85) − 20.
        drawBitmapNoScale(canvas, stepsLargeIcon,
                getScaledSize(position.getX()) - stepsLargeIcon.getWidth() * 0.5f,
                getScaledSize(position.getY() - 15f) - stepsLargeIcon.getHeight() * 0.5f,
                iconPaint
        );

        value.append(ConfigData.get().builtInSteps);

        // Unlike the icon call, these coordinates are passed in layout units rather than through
        // getScaledSize. They put the text 10 units left of and 30 units below the position.
        drawTextInCenterHorizontal(canvas,
                titlePaint,
                value.toString(),
                position.getX() - 10f,
                position.getY() + 30f
        );
    }
}
