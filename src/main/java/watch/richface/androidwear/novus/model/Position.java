package watch.richface.androidwear.novus.model;

/**
 * A named point of the layout: an offset from the watch centre in 480-unit design coordinates,
 * read from the positions file by PositionUtil.
 */
public class Position {

    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
