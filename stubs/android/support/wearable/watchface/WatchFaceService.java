/*
 * Stand-in for the Wear OS Support Library's WatchFaceService (not served): the watch-face side of a
 * wallpaper service. Its Engine has only the members this project uses, plus what a host uses to
 * hand in data: the ambient mode, and complication data for the slots the face made active. The
 * host calls the other hooks (create, surface, visibility, taps, the minute tick) itself; when the
 * service is destroyed, its engines are destroyed too. Nothing binds to a real system.
 */
package android.support.wearable.watchface;

import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;

import java.util.ArrayList;
import java.util.List;

public abstract class WatchFaceService extends WallpaperService {

    public static final int TAP_TYPE_TAP = 2;

    private final List<Engine> engines = new ArrayList<>();

    @Override
    public void onDestroy() {
        for (Engine engine : new ArrayList<>(engines)) {
            engine.onDestroy();
        }
        super.onDestroy();
    }

    public class Engine extends WallpaperService.Engine {

        private boolean ambient;
        private boolean visible;
        private int[] activeComplications = new int[0];

        public Engine() {
            engines.add(this);
        }

        @Override
        public void onDestroy() {
            engines.remove(this);
            super.onDestroy();
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public boolean isInAmbientMode() {
            return ambient;
        }

        /**
         * The slots the face wants data for; the host delivers data only to these.
         */
        public void setActiveComplications(int... watchFaceComplicationIds) {
            activeComplications = watchFaceComplicationIds.clone();
        }

        /**
         * Host: the watch enters or leaves ambient mode.
         */
        public void setAmbientMode(boolean inAmbientMode) {
            if (ambient != inAmbientMode) {
                ambient = inAmbientMode;
                onAmbientModeChanged(inAmbientMode);
            }
        }

        /**
         * Host: new data for one complication slot. Data for a slot the face did not make active is
         * dropped.
         */
        public void setComplicationData(int watchFaceComplicationId, ComplicationData data) {
            for (int id : activeComplications) {
                if (id == watchFaceComplicationId) {
                    onComplicationDataUpdate(watchFaceComplicationId, data);
                    return;
                }
            }
        }
    }
}
