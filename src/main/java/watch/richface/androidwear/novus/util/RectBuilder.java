package watch.richface.androidwear.novus.util;

import android.graphics.Rect;

/**
 * Builds tap regions: a square touch area around a point given in 480-unit design coordinates.
 */
public class RectBuilder {

    /**
     * Side of the touch area in design units; small, as the centres of the locker and the
     * stopwatch regions are only 19 units apart.
     */
    private static final int TOUCH_SIZE = 36;

    private RectBuilder() {
    }

    /**
     * For example (100, 100) at scale 1 gives (82, 82, 118, 118), and at scale 0.5 gives
     * (41, 41, 59, 59).
     */
    public static Rect createRect(int x, int y, float scale) {
        // half is rounded on its own, so the side is always even: at scale 0.75, half =
        // round(13.5) = 14 and the side is 28.
        int half = Math.round(TOUCH_SIZE * 0.5f * scale);
        int centerX = Math.round(x * scale);
        int centerY = Math.round(y * scale);
        return new Rect(centerX - half, centerY - half, centerX + half, centerY + half);
    }
}
