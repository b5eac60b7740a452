/*
 * Lazily created singleton that keeps a scaled bitmap per asset path. getBitmap first compares the
 * watch scale with the scale the cache was built at and empties the cache when it differs. It then
 * returns the cached bitmap, or loads it: decode the asset, scale it by the current scale, and
 * store it.
 */
package watch.richface.androidwear.novus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.novus.application.RichfaceApplication;
import watch.richface.androidwear.novus.model.WatchModel;

/**
 * The face's image sets, read from the assets images/&lt;set&gt;/&lt;index&gt;.png (drawn for a
 * 480-unit screen), scaled to the current watch scale and cached until the scale changes.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    private static ImageUtil instance;

    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    /**
     * Starts at 0, so the first call with any non-zero scale clears the still-empty cache and
     * records the scale.
     */
    private float bitmapsScale;

    private ImageUtil() {
    }

    public static ImageUtil get() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    /**
     * Returns null when the set has no image with this index.
     */
    public Bitmap getBitmap(String imageSetKey, int index) {
        float scale = WatchModel.get().getScale();
        if (scale != bitmapsScale) {
            bitmaps.clear();
            bitmapsScale = scale;
        }
        // For example, ("weather_images", 3) gives "images/weather_images/3.png".
        String path = "images/" + imageSetKey + "/" + index + ".png";
        Bitmap bitmap = bitmaps.get(path);
        if (bitmap == null) {
            bitmap = loadBitmap(path, scale);
            // Failed loads are not cached, so a missing image is tried and logged again on each
            // call.
            if (bitmap != null) {
                bitmaps.put(path, bitmap);
            }
        }
        return bitmap;
    }

    private Bitmap loadBitmap(String path, float scale) {
        try (InputStream in = RichfaceApplication.getAppContext().getAssets().open(path)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            // Rounded and kept at least 1 pixel: a 60-pixel image at scale 0.75 becomes 45, and a
            // size that would round to 0 becomes 1.
            int width = Math.max(1, Math.round(source.getWidth() * scale));
            int height = Math.max(1, Math.round(source.getHeight() * scale));
            return Bitmap.createScaledBitmap(source, width, height, true);
        } catch (IOException e) {
            Log.e(TAG, "loadBitmap: no image " + path, e);
            return null;
        }
    }
}
