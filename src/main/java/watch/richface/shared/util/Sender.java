package watch.richface.shared.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.wearable.intent.RemoteIntent;

import java.util.Set;

import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.preference.TypeUtil;
import watch.richface.shared.settings.constants.CommonConstants;

/**
 * Static helpers that send data and messages between the phone and the watch. The path string on
 * each call is what the receiver uses to tell them apart.
 */
public class Sender {

    /**
     * Holds only static methods and is never instantiated.
     */
    private Sender() {}

    /**
     * Save data to DataMap and send it on the settings data path
     * */
    public static void sendDataToPhone(Context context, String key, Object value) {
        // Only forwards to sendData, so both calls send on the same path.
        sendData(context, key, value);
    }

    /**
     * Save data to DataMap and send it on the settings data path
     * */
    public static void sendData(final Context mContext, final String key, final Object value) {
        // Wraps the single key and value into a new DataMap. Each call sends one entry.
        DataMap map = new DataMap();
        TypeUtil.saveObject(map, key, value);
        // Init connection
        final WearConnectionHelper phoneConnectionHelper = WearConnectionHelper.getInstance(true);
        // Sending data
        phoneConnectionHelper.sendDataMapAsync(mContext, map, CommonConstants.SETTINGS_DATA_PATH);
    }

    /**
     * Send data map object on the settings data path
     */
    public static void sendDataMap(Context context, DataMap dataMap) {
        // Init connection
        final WearConnectionHelper phoneConnectionHelper = WearConnectionHelper.getInstance(true);
        // Sending data
        phoneConnectionHelper.sendDataMapAsync(context, dataMap, CommonConstants.SETTINGS_DATA_PATH);
    }

    /**
     * Send a message to start the watch face
     * */
    public static void startWatchFaceActionDataMap(Context context) {
        // Init connection
        final WearConnectionHelper phoneConnectionHelper = WearConnectionHelper.getInstance(true);
        // Sending message
        phoneConnectionHelper.sendMessageAsync(context, new DataMap(), CommonConstants.START_WATCH_FACE_PATH);
    }

    /**
     * Send a message to stop the watch face
     * */
    public static void stopWatchFaceActionDataMap(Context context) {
        // Init connection
        final WearConnectionHelper phoneConnectionHelper = WearConnectionHelper.getInstance(true);
        // Sending message
        phoneConnectionHelper.sendMessageAsync(context, new DataMap(), CommonConstants.STOP_WATCH_FACE_PATH);
    }

    /**
     * Send Google Fit data to wear
     */
    public static void sendGoogleFitDataToWear(Context context, DataMap dataMap) {
        // Init connection
        final WearConnectionHelper wearConnectionHelper = WearConnectionHelper.getInstance(false);
        // Sending message with data to watch face
        wearConnectionHelper.sendMessageAsync(context, dataMap, CommonConstants.GOOGLE_FIT_DATA_PATH);
    }

    /**
     * Send weather data to wear
     */
    public static void sendWeatherDataToWear(Context context, String data) {
        DataMap dataMap = new DataMap();
        TypeUtil.saveObject(dataMap, "WEATHER_DATA", data);
        // Init connection
        final WearConnectionHelper wearConnectionHelper = WearConnectionHelper.getInstance(false);
        // Sending data to wear
        wearConnectionHelper.sendMessageAsync(context, dataMap, CommonConstants.WEATHER_DATA_PATH);
    }

    /**
     * Request to phone for send google fit data to wear
     */
    public static void sendRequestForGoogleFitData(Context context) {
        // The request carries an empty DataMap, so only the path has meaning.
        DataMap dataMap = new DataMap();
        // Init connection
        final WearConnectionHelper phoneConnectionHelper = WearConnectionHelper.getInstance(true);
        // Sending request to phone
        phoneConnectionHelper.sendMessageAsync(context, dataMap, CommonConstants.REQUEST_GOOGLE_FIT_PATH);
    }

    /**
     * Send a request to phone to send weather data to wear
     */
    public static void sendRequestForWeatherData(Context context) {
        // Init connection
        final WearConnectionHelper phoneConnectionHelper = WearConnectionHelper.getInstance(true);
        // Sending request to phone
        phoneConnectionHelper.sendMessageAsync(context, new DataMap(), CommonConstants.REQUEST_WEATHER_PATH);
    }

    /**
     * Send a request to phone to open settings
     */
    public static void sendRequestToOpenSettingsInPhone(Context context) {
        // Init connection
        final WearConnectionHelper phoneConnectionHelper = WearConnectionHelper.getInstance(true);
        // Sending request to phone
        phoneConnectionHelper.sendMessageAsync(context, new DataMap(), CommonConstants.OPEN_SETTINGS_ON_PHONE_PATH);
    }

    /**
     * Send a request to phone to send battery level on phone
     */
    public static void sendBatterLevelRequest(Context context) {
        // Init connection
        final WearConnectionHelper phoneConnectionHelper = WearConnectionHelper.getInstance(true);
        // Sending request to phone
        phoneConnectionHelper.sendMessageAsync(context, new DataMap(), CommonConstants.PHONE_BATTERY_PATH);
    }

    /**
     * Opens this app's store page on every connected node. Node lookup blocks, so it runs on a new
     * thread instead of the caller's.
     */
    public static void sendRequestToOpenWearStore(final Context context) {
        Thread mOpenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes false here, unlike the phone-bound requests above that pass true.
                final WearConnectionHelper wearConnectionHelper = WearConnectionHelper.getInstance(false);
                Set<Node> nodes = wearConnectionHelper.getAllNodes(context);
                // Uses the caller's package name, so each node opens the page for the app that is
                // running this code.
                final String WEAR_MARKET_URI = "market://details?id=" + context.getPackageName();
                // When no node is reachable, nothing is sent and nothing is reported back.
                if (nodes != null && !nodes.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_BROWSABLE)
                            .setData(Uri.parse(WEAR_MARKET_URI));
                    for (Node node : nodes) {

                        // Uses the application context because the thread can outlive the caller's
                        // context.
                        RemoteIntent.startRemoteActivity(context.getApplicationContext(), intent, null, node.getId());
                    }
                }
            }
        });

        mOpenThread.start();
    }
}
