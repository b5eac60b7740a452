package watch.richface.androidwear.novus.util;

import android.os.Build;

/**
 * Facts about the watch the face runs on.
 */
public class WearDeviceUtil {

    private WearDeviceUtil() {
    }

    /**
     * Wear 2.0 runs on Android 7 (API 24) and later; from then on, permissions are asked at run
     * time.
     */
    public static boolean isWear2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
