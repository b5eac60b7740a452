/*
 * Stand-in for the Wear OS Support Library's CanvasWatchFaceService (not served): a watch face that
 * draws on a Canvas. The host hands the engine the canvas of its surface with drawFrame; the engine
 * draws a frame there at once, and again on the main looper whenever invalidate() is called.
 * Nothing binds to a real system.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public class Engine extends WatchFaceService.Engine {

        private final Handler drawHandler = new Handler(Looper.getMainLooper());
        private final Rect bounds = new Rect();
        private Canvas surfaceCanvas;
        private boolean drawPending;

        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawPending = false;
                draw();
            }
        };

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            bounds.set(0, 0, width, height);
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /**
         * Asks for a frame; several calls before it is drawn give one frame.
         */
        public void invalidate() {
            if (!drawPending) {
                drawPending = true;
                drawHandler.post(drawRunnable);
            }
        }

        /**
         * Host: hands the canvas of the surface (as large as the last surface size); a frame is
         * drawn on it now.
         */
        public void drawFrame(Canvas canvas) {
            surfaceCanvas = canvas;
            drawHandler.removeCallbacks(drawRunnable);
            drawPending = false;
            draw();
        }

        @Override
        public void onDestroy() {
            drawHandler.removeCallbacks(drawRunnable);
            surfaceCanvas = null;
            super.onDestroy();
        }

        private void draw() {
            if (surfaceCanvas != null && !bounds.isEmpty()) {
                onDraw(surfaceCanvas, bounds);
            }
        }
    }
}
