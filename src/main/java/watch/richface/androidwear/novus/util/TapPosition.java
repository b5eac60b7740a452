package watch.richface.androidwear.novus.util;

import android.graphics.Rect;

/**
 * A tap region of the face in screen pixels, with the id of the action it stands for.
 */
public class TapPosition {

    public int positionId;

    private final Rect rect;

    public TapPosition(Rect rect, int positionId) {
        this.rect = rect;
        this.positionId = positionId;
    }

    /**
     * Rect.contains counts the left and top edges as inside, but not the right and bottom ones.
     */
    public boolean isTouched(int x, int y) {
        return rect.contains(x, y);
    }
}
