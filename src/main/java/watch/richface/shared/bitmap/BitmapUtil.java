package watch.richface.shared.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers shared by the drawing code.
 */
public class BitmapUtil {

    private BitmapUtil() {}

    /**
     * Recycles every bitmap given; null and already recycled ones are skipped.
     */
    public static void recycleBitmaps(Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            // The isRecycled check makes repeated calls harmless, even with the same bitmap passed
            // twice.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Scales the bitmap to width x height and cuts the largest centred circle out of it. With no
     * bitmap or an empty size the bitmap is wrapped unchanged.
     */
    public static Drawable getCircleBitmapDrawable(Resources resources, Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            // With a null bitmap the drawable is empty. The input bitmap is never changed here.
            return new BitmapDrawable(resources, bitmap);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The scaled bitmap matches the output size, so the circle samples only inside it and
        // CLAMP only guards the edges.
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Canvas canvas = new Canvas(output);
        // A 100 x 60 output gives radius 30 at (50, 30), so the left and right parts are cut off.
        canvas.drawCircle(width * 0.5f, height * 0.5f, Math.min(width, height) * 0.5f, paint);

        return new BitmapDrawable(resources, output);
    }
}
