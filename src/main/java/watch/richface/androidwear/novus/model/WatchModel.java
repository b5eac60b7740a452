/*
 * Holds face-wide state in one lazily created shared instance: the face's bounding rectangle and
 * its center, a scale factor, three typefaces, round and chin shape flags, a reused calendar and
 * date formatter, and a fixed primary text size. Position and image lookups pass straight through
 * to PositionUtil and ImageUtil. The first get() needs the application context, because the
 * constructor loads font assets through it. onDestroy, or setInstance(null), drops the instance,
 * so the next get() builds a fresh one.
 */
package watch.richface.androidwear.novus.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import watch.richface.androidwear.novus.application.RichfaceApplication;
import watch.richface.androidwear.novus.util.ImageUtil;
import watch.richface.androidwear.novus.util.PositionUtil;

public class WatchModel {

    public static final float DEFAULT_WIDTH = 480f;

    private static WatchModel instance;

    private RectF sizeRect = new RectF();
    private Typeface primaryTypeface = Typeface.DEFAULT;
    private Typeface secondaryTypeface = Typeface.DEFAULT_BOLD;
    private Typeface thirdTypeface = Typeface.DEFAULT;

    private boolean hasChin = false;
    private boolean roundWatch = true;

    private float scale = 1f;

    private SimpleDateFormat longDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private Calendar calendar = Calendar.getInstance();

    private int primaryTextSize = 26;

    /**
     * Replaces the field defaults by loading all three typefaces from the same font asset, so they
     * render alike until a setter changes them.
     */
    private WatchModel() {
        primaryTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/20seven.ttf");
        secondaryTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/20seven.ttf");
        thirdTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/20seven.ttf");
    }

    /**
     * Creates the instance on the first call only; later calls return that same object until
     * onDestroy clears it or setInstance replaces it.
     */
    public static WatchModel get() {
        if (instance == null) {
            instance = new WatchModel();
        }
        return instance;
    }

    public Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    public Typeface getThirdTypeface() {
        return thirdTypeface;
    }

    public Position getPosition(String key) {
        return PositionUtil.getInstance().getPosition(key);
    }

    public Bitmap getImage(String key, int indexPosition) {
        return ImageUtil.get().getBitmap(key, indexPosition);
    }

    /**
     * Keeps the caller's rectangle object itself, so getCenterX and getCenterY follow any later
     * change the caller makes to it.
     */
    public void setWatchSize(RectF watchSize) {
        this.sizeRect = watchSize;
    }

    public RectF getWatchSize() {
        return sizeRect;
    }

    public void setPrimaryTypeface(Typeface primaryTypeface) {
        this.primaryTypeface = primaryTypeface;
    }

    public void setSecondaryTypeface(Typeface secondaryTypeface) {
        this.secondaryTypeface = secondaryTypeface;
    }

    public boolean isRoundWatch() {
        return roundWatch;
    }

    public void setRoundWatch(boolean roundWatch) {
        this.roundWatch = roundWatch;
    }

    public float getCenterX() {
        return sizeRect.centerX();
    }

    public float getCenterY() {
        return sizeRect.centerY();
    }

    public static void setInstance(WatchModel watchModel) {
        instance = watchModel;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Every caller gets the same formatter object, so changing its pattern or time zone affects
     * all of them.
     */
    public SimpleDateFormat getLongDateFormat() {
        return longDateFormat;
    }

    /**
     * Moves the shared calendar to the given epoch milliseconds; getCalendar returns this same
     * object, so readers see the time from the latest call.
     */
    public void setNow(long miliseconds) {
        calendar.setTimeInMillis(miliseconds);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void onDestroy() {
        instance = null;
    }

    public int getPrimaryTextSize() {
        return primaryTextSize;
    }

    public boolean isHasChin() {
        return hasChin;
    }

    public void setHasChin(boolean hasChin) {
        this.hasChin = hasChin;
    }
}
