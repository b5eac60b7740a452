/*
 * Draws a single statistics icon at the slot position, with a small per-slot offset, and no text
 * or live data. initComponent must run first to create the paint and load the icon. Ambient frames
 * draw the same as interactive ones; an ambient change only switches antialias on the paint and
 * reapplies colors.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * The stats complication.
 */
public class StatsComponent extends BaseComponent
{
    // private paints
    private Paint complicationBgPaint;

    // private bitmaps
    private Bitmap componentIcon;

    // private offsets
    private Position statsPosition;

    public StatsComponent(Context context, ComplicationPosition complicationPositionType)
    {
        super(context, complicationPositionType);
    }

    @Override
    public void initComponent(Position complicationPosition)
    {
        // Slot offset from initComponent, read on every draw to place the icon.
        statsPosition = complicationPosition;

        // Bitmap filtering and dither smooth the icon when it is drawn.
        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setDither(true);
        complicationBgPaint.setFilterBitmap(true);
        complicationBgPaint.setColor(Color.WHITE);

        componentIcon = ImageUtil.get().getBitmap("fit_statistic_images", 4);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args)
    {
        drawInteractiveMode(canvas, args);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args)
    {
        // Each branch scales a target point and subtracts half the bitmap size to center the icon
        // on it. The left slot shifts by +25 in x and -10 in y before scaling, and the right slot
        // by +40 in x. For example, at scale 1 with x = -100 and a 48-wide icon, the left slot
        // draws from x = -99.
        if (ComplicationPosition.LEFT == complicationPosition)
        {
            // Only the offsets are scaled; drawBitmapNoScale draws the bitmap at its loaded size.
            drawBitmapNoScale(canvas, componentIcon, getScaledSize(statsPosition.getX() + 25f) - (componentIcon.getWidth() * 0.5f), getScaledSize(statsPosition.getY() - 10f) - (componentIcon.getHeight() * 0.5f), complicationBgPaint);
        }
        else if (ComplicationPosition.RIGHT == complicationPosition)
        {
            drawBitmapNoScale(canvas, componentIcon, getScaledSize(statsPosition.getX() + 40f) - (componentIcon.getWidth() * 0.5f), getScaledSize(statsPosition.getY()) - (componentIcon.getHeight() * 0.5f), complicationBgPaint);
        }
        else
        {
            drawBitmapNoScale(canvas, componentIcon, getScaledSize(statsPosition.getX()) - (componentIcon.getWidth() * 0.5f), getScaledSize(statsPosition.getY()) - (componentIcon.getHeight() * 0.5f), complicationBgPaint);
        }
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode)
    {
        super.onAmbientModeChange(ambientMode);
        // Switches antialias on this class's own paint field, not the inherited one of the same
        // name.
        switchAntialias(ambientMode, this.complicationBgPaint);
        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode)
    {
        super.onColorChange(ambientMode);
        getPresetColor(ambientMode);
    }
}
