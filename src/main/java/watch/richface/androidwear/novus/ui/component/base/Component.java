package watch.richface.androidwear.novus.ui.component.base;

import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;

import watch.richface.androidwear.novus.model.Position;

/**
 * Component is draws own somthing in canvas
 */

public interface Component {

    /**
     * init all paints or any other stuff
     *
     * @param position
     */
    void initComponent(Position position);

    /**
     * draw something
     *
     * @param canvas
     * @param currentModeIsAmbient
     * @param params
     */
    void draw(Canvas canvas, boolean currentModeIsAmbient, Object... params);

    /**
     * ambient mode changed callback
     *
     * @param inAmbientMode
     */
    void onAmbientModeChange(boolean inAmbientMode);

    /**
     * colors changed callback
     *
     * @param inAmbientMode
     */
    void onColorChange(boolean inAmbientMode);

    /**
     * Invoked on each new data update
     */
    void onUpdate();

    /**
     * Invoked on complication data update
     *
     * @param complicationId
     * @param data
     */
    void onComplicationUpdate(int complicationId, ComplicationData data);

    void onDestroy();
}
