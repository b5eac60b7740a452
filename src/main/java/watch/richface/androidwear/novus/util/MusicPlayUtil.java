/*
 * Simulates media-button presses to control whatever player is active on the phone. Each public
 * method sends a key-down event and then a key-up event for one media key code, which together
 * make one full press. sendEventKey delivers each event twice: once through
 * AudioManager.dispatchMediaKeyEvent and once as an ordered ACTION_MEDIA_BUTTON broadcast that
 * carries the KeyEvent.
 */
package watch.richface.androidwear.novus.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

public class MusicPlayUtil {

    /**
     * The down time and event time are both set to the current uptime, and the repeat count is
     * zero, so every event looks like a fresh, non-repeating press.
     */
    private static void sendEventKey(Context context, int action, int keyCode) {
        long time = SystemClock.uptimeMillis();
        KeyEvent event = new KeyEvent(time, time, action, keyCode, 0);

        AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.dispatchMediaKeyEvent(event);

        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
        // The ordered broadcast has no required permission, so any registered media-button
        // receiver can get it, in priority order.
        context.sendOrderedBroadcast(intent, null);
    }

    public static void nextMusicPlay(Context context) {
        sendEventKey(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        sendEventKey(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public static void prevMusicPlay(Context context) {
        sendEventKey(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        sendEventKey(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public static void pauseMusicPlay(Context context) {
        sendEventKey(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
        sendEventKey(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public static void startMusicPlay(Context context) {
        sendEventKey(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
        sendEventKey(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public static void stopMusicPlay(Context context) {
        sendEventKey(context, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP);
        sendEventKey(context, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP);
    }


}
