/*
 * Holds one complication slot and passes drawing, ambient, colour and destroy calls on to the
 * component chosen for that slot. The slot's ordinal is used as its complication id.
 * createComponent compares the type name configured for the slot with the last one it built, and
 * creates a new component through ComplicationUtil only when there is none yet or the name has
 * changed. Every forwarding method does nothing while no component exists. onDestroy drops the
 * child, so the next update for this slot builds a new one.
 */
package watch.richface.androidwear.novus.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.novus.model.Position;
import watch.richface.androidwear.novus.ui.component.base.BaseComponent;
import watch.richface.androidwear.novus.ui.component.base.Component;
import watch.richface.androidwear.novus.util.ComplicationUtil;
import watch.richface.androidwear.novus.util.PositionUtil;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

public class ComplicationComponent extends BaseComponent {
    private static final String TAG = "ComplicationComponent";

    private Component selectedComponent;
    /**
     * Type name of the current child, compared on each update to decide whether the child must be
     * rebuilt.
     */
    private String complicationTypeEnumName;
    private ComplicationPosition complicationPositionType;
    private Position complicationPosition;

    public ComplicationComponent(Context context, ComplicationPosition complicationPosition) {
        // Uses the context-only constructor, so the slot is kept in this class's own
        // complicationPositionType field.
        super(context);
        this.complicationPositionType = complicationPosition;
    }

    @Override
    public void initComponent(Position position) {
        // The position key is the placeholder prefix followed by the slot's key value.
        complicationPosition = PositionUtil.getInstance().getPosition(ComplicationConstants.PREFIX_PLACEHOLDER + complicationPositionType.getKeyValue());
        // Passing the slot's own ordinal with null data builds the first child right away. The
        // child is then sent that null update as well.
        onComplicationUpdate(complicationPositionType.ordinal(), null);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... value) {
        if (selectedComponent != null) {
            selectedComponent.draw(canvas, true, value);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... value) {
        if (selectedComponent != null) {
            selectedComponent.draw(canvas, false, value);
        }
    }

    @Override
    public void onComplicationUpdate(int watchFaceComplicationId, ComplicationData complicationData) {
        super.onComplicationUpdate(watchFaceComplicationId, complicationData);
        // createComponent returns true for an id that belongs to another slot. Such updates are
        // not forwarded to the child.
        if (createComponent(watchFaceComplicationId)) return;
        if (selectedComponent != null) {
            selectedComponent.onComplicationUpdate(watchFaceComplicationId, complicationData);
        }
    }

    private boolean createComponent(int watchFaceComplicationId) {
        // Only updates whose id equals this slot's ordinal are handled. For example, a slot with
        // ordinal 2 ignores an update with id 1.
        if (complicationPositionType.ordinal() != watchFaceComplicationId) {
            return true;
        }

        String complicationTypeName = ComplicationConstants.getInstance().getComplicationTypeName(context, complicationPositionType.getKeyValue());
        // The child is rebuilt when it is missing, when no name has been recorded yet, or when the
        // configured name differs from the recorded one. Otherwise the existing child is kept with
        // its state.
        if (selectedComponent == null || TextUtils.isEmpty(complicationTypeEnumName)
                || !complicationTypeEnumName.equals(complicationTypeName)) {
            ComplicationType type = ComplicationType.getComplicationByName(complicationTypeName);
            selectedComponent = ComplicationUtil.createComplicationComponent(context, type, complicationPosition, complicationPositionType);
            // The name is recorded only after the child is created, so the next update with the
            // same name keeps this child.
            complicationTypeEnumName = complicationTypeName;
            Log.d(TAG, "onComplicationUpdate: create new component: "
                    + complicationTypeName
                    + " selectedComponent:"
                    + selectedComponent);
        }
        return false;
    }

    public void updateComponent(int watchFaceComplicationId) {
        // Runs the same id check and rebuild as an incoming update, but does not forward any
        // complication data to the child.
        createComponent(watchFaceComplicationId);
    }

    public Position getPosition() {
        return complicationPosition;
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        if (selectedComponent != null) {
            selectedComponent.onAmbientModeChange(inAmbientMode);
        }
    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        super.onColorChange(isAmbientMode);
        if (selectedComponent != null) {
            selectedComponent.onColorChange(isAmbientMode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedComponent != null) {
            selectedComponent.onDestroy();
            // Cleared after destroy, so the forwarding methods skip it and the next
            // createComponent call builds a new child.
            selectedComponent = null;
        }
    }

    public String getComplicationTypeEnumName() {
        return complicationTypeEnumName;
    }

    public ComplicationPosition getComplicationPosition() {
        return complicationPositionType;
    }

    public Component getSelectedComponent() {
        return selectedComponent;
    }
}
