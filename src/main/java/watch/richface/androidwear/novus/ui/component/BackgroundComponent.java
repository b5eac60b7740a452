/*
 * Paints the watch-face background: a solid color from the active palette, covered by a
 * full-screen bitmap drawn through a hue, saturation and brightness color filter. In interactive
 * mode, the clock view gets the main background bitmap. For premium users or when fullAmbient is
 * set, it also gets a color swatch with two text labels. Any other view gets the menu background.
 * Ambient mode is plain black unless fullAmbient is on. In that case premium users see the main
 * bitmap and others see a free variant. initComponent loads the bitmaps and paints and must run
 * before drawing, and onColorChange refreshes the color and filter on each ambient switch.
 */
package watch.richface.androidwear.novus.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.novus.R;
import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.model.WatchModel;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.util.ColorData;
import watch.richface.androidwear.novus.util.ColorUtil;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WatchOption;

public class BackgroundComponent extends BaseComponent {
    private Position position;
    private Position timerPosition;
    private Position stopwatchPosition;
    private Bitmap backgroundBitmap;
    private Bitmap backgroundMenuBitmap;
    private Bitmap backgroundAmbientBitmap;
    private Paint backgroundPaint;
    private Paint textPaint;

    private Paint linesPaint;
    private int background;

    private Bitmap colorBitmap;

    private Paint indexPaint;

    private Bitmap timerBitmap;
    private Bitmap stopwatchBitmap;
    private Bitmap bgFreeBitmap;
    private Bitmap bgMenuBitmap;

    /**
     * Both paints are created here, and initComponent configures them later.
     */
    public BackgroundComponent(Context context) {
        super(context);
        textPaint = new Paint();
        backgroundPaint = new Paint();
    }

    public void initComponent(Position complicationPosition) {
        Typeface tf = WatchModel.get().getSecondaryTypeface();

        position = PositionUtil.getInstance().getPosition("additionalLine");
        timerPosition = PositionUtil.getInstance().getPosition("timerPos");
        stopwatchPosition = PositionUtil.getInstance().getPosition("stopwatchPos");
        backgroundBitmap = ImageUtil.get().getBitmap("background_images", 0);
        backgroundMenuBitmap = ImageUtil.get().getBitmap("background_images", 1);
        backgroundAmbientBitmap = ImageUtil.get().getBitmap("background_images", 2);
        timerBitmap = ImageUtil.get().getBitmap("placeholder_images", 7);
        stopwatchBitmap = ImageUtil.get().getBitmap("placeholder_images", 14);
        bgMenuBitmap = ImageUtil.get().getBitmap("background_images", 1);
        bgFreeBitmap = ImageUtil.get().getBitmap("background_images", 3);
        colorBitmap = ImageUtil.get().getBitmap("additional_images", 20);


        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setFilterBitmap(true);

        // indexPaint copies backgroundPaint after its anti-alias, dither and filter flags are set,
        // so moving this line above them would lose those flags.
        indexPaint = new Paint(backgroundPaint);

        linesPaint = new Paint(backgroundPaint);

        linesPaint = new Paint();
        linesPaint.setColor(Color.WHITE);

        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(tf);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.LTGRAY);
        textPaint.setTypeface(tf);
        textPaint.setTextSize(getScaledSize(10));

        // Starts with the ambient palette until the next mode or color change.
        onColorChange(true);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        // Clearing to black first means the ambient screen stays plain black when fullAmbient is
        // off.
        canvas.drawColor(Color.BLACK);

        if (ConfigData.get().fullAmbient) {
            // The palette color is drawn first, then the bitmap on top through backgroundPaint's
            // color filter.
            canvas.drawColor(background);
            canvas.drawBitmap(ConfigData.get().isPremium() ? backgroundBitmap : bgFreeBitmap, 0, 0, backgroundPaint);
        }
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        // The background color fill comes before any bitmap, so the bitmaps are drawn on top of
        // it.
        canvas.drawColor(background);

        // Any view other than CLOCK gets the menu background and no swatch.
        if (!WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
            canvas.drawBitmap(backgroundMenuBitmap, 0, 0, backgroundPaint);
        } else {
            canvas.drawBitmap(backgroundBitmap, 0, 0, backgroundPaint);
            // Inside this branch the view is already CLOCK, so the swatch shows when the user is
            // premium or fullAmbient is set.
            if ((ConfigData.get().isPremium() && WatchOption.CLOCK.equals(ConfigData.get().viewOption)) || ConfigData.get().fullAmbient) {
                drawBitmapNoScale(canvas, colorBitmap, getScaledSize(-75), getScaledSize(-15), linesPaint);
                drawText(canvas, textPaint, context.getString(R.string.color), getScaledSize(-75), 15);
                drawText(canvas, textPaint, context.getString(R.string.color_switch), getScaledSize(-75), 25);
            }

        }
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);

        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);

        ColorData colorData = getColorData(isAmbientMode);

        // Cached in a field because both draw methods read it on every frame.
        background = colorData.bgColor;

        // Both paints get a filter built from the same hue, saturation and brightness values.
        indexPaint.setColorFilter(ColorUtil.adjustColor(colorData.hueValue, colorData.satValue, colorData.brightnessValue));
        backgroundPaint.setColorFilter(ColorUtil.adjustColor(colorData.hueValue, colorData.satValue, colorData.brightnessValue));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        backgroundBitmap = null;
    }
}
