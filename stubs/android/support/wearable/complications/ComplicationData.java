/*
 * Stand-in for the Wear OS Support Library's ComplicationData (not served): the data a watch face
 * host hands in for one complication slot. Only the members this project calls, plus a Builder for
 * the host (or a run) to make data. It is not parcelled; nothing binds to a real system.
 */
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public class ComplicationData {

    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_LONG_TEXT = 4;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_LARGE_IMAGE = 8;
    public static final int TYPE_NO_PERMISSION = 9;

    public static final int IMAGE_STYLE_PHOTO = 1;

    private final int type;
    private ComplicationText shortText, shortTitle, longText, longTitle;
    private float value, minValue, maxValue;
    private Icon icon, smallImage;
    private int imageStyle = IMAGE_STYLE_PHOTO;
    private PendingIntent tapAction;
    private long startTime = 0, endTime = Long.MAX_VALUE;

    private ComplicationData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Data is shown only between its start and end time.
     */
    public boolean isActive(long currentTimeMillis) {
        return currentTimeMillis >= startTime && currentTimeMillis <= endTime;
    }

    public ComplicationText getShortText() {
        return shortText;
    }

    public ComplicationText getShortTitle() {
        return shortTitle;
    }

    public ComplicationText getLongText() {
        return longText;
    }

    public ComplicationText getLongTitle() {
        return longTitle;
    }

    public float getValue() {
        return value;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getSmallImage() {
        return smallImage;
    }

    public int getImageStyle() {
        return imageStyle;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    /**
     * How a host makes complication data.
     */
    public static final class Builder {
        private final ComplicationData data;

        public Builder(int type) {
            data = new ComplicationData(type);
        }

        public Builder setShortText(ComplicationText text) { data.shortText = text; return this; }
        public Builder setLongText(ComplicationText text) { data.longText = text; return this; }
        public Builder setValue(float value) { data.value = value; return this; }
        public Builder setMinValue(float value) { data.minValue = value; return this; }
        public Builder setMaxValue(float value) { data.maxValue = value; return this; }
        public Builder setIcon(Icon icon) { data.icon = icon; return this; }
        public Builder setSmallImage(Icon image) { data.smallImage = image; return this; }
        public Builder setTapAction(PendingIntent action) { data.tapAction = action; return this; }

        /**
         * Returns the builder's own object, so later setters change data already built. The
         * library builds a new object and throws IllegalStateException when a field the type needs
         * is missing.
         */
        public ComplicationData build() {
            return data;
        }
    }
}
