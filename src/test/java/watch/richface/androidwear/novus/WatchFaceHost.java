package watch.richface.androidwear.novus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import watch.richface.androidwear.novus.service.CoreWatchFace;
import watch.richface.androidwear.novus.service.DataLayerEvents;
import watch.richface.androidwear.novus.service.WearConnectionService;

/**
 * The host's part only: creates CoreWatchFace as Android would, takes its engine through create,
 * surface size and visibility, draws frames into a bitmap, hands in taps (480-unit design
 * coordinates) and the phone's data as the Play services host delivers it.
 */
public class WatchFaceHost {

    /**
     * Design width in units: tap coordinates are given in these units and scaled to the bitmap.
     */
    public static final int SIZE = 480;

    public final ServiceController<CoreWatchFace> controller;
    public final CoreWatchFace face;
    public final CanvasWatchFaceService.Engine engine;
    public final Bitmap bitmap;

    public WatchFaceHost() {
        this(SIZE);
    }

    /**
     * A face on a screen size pixels wide; sizes other than SIZE scale the 480-unit design.
     */
    public WatchFaceHost(int size) {
        // Every frame is drawn into this one bitmap, and its width is what taps are scaled by.
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        controller = Robolectric.buildService(CoreWatchFace.class).create();
        face = controller.get();
        engine = face.onCreateEngine();
        // Same order as the host: create, then surface size, then visible.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, size, size);
        engine.onVisibilityChanged(true);
    }

    public Bitmap frame() {
        // Draws over the previous frame, so a bitmap returned earlier shows only the latest frame.
        engine.drawFrame(new Canvas(bitmap));
        return bitmap;
    }

    public void tap(int x, int y) {
        // Multiplying before dividing keeps integer precision. For example, at size 320, x 119
        // gives 119 * 320 / 480 = 79. Both axes use the width, which holds because the bitmap is
        // square.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x * bitmap.getWidth() / SIZE, y * bitmap.getWidth() / SIZE, System.currentTimeMillis());
    }

    /**
     * Draws a frame and saves it as target/watch-NAME.png.
     */
    public Bitmap save(String name) throws IOException {
        frame();
        // The target directory must already exist or this throws. A name used twice overwrites the
        // earlier picture.
        try (FileOutputStream out = new FileOutputStream(new File("target", "watch-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /**
     * A settings DataItem from the phone, handed to WearConnectionService.onDataChanged.
     */
    public static void sendSettings(DataMap settings) {
        // A new service instance for each call, so nothing carries over between calls except what
        // it stores.
        Robolectric.setupService(WearConnectionService.class)
                .onDataChanged(DataLayerEvents.dataChanged("/novus_wear_settings_data", settings));
    }

    /**
     * A message from the phone carrying one JSON value, e.g. the weather or Google Fit data.
     */
    public static void sendMessage(String path, String key, Object value) {
        DataMap dataMap = new DataMap();
        // The value travels as a JSON string under the key, not as typed DataMap entries.
        dataMap.putString(key, new Gson().toJson(value));
        Robolectric.setupService(WearConnectionService.class).onMessageReceived(DataLayerEvents.message(path, dataMap));
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
