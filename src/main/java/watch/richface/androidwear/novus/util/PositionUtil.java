/*
 * Lazily created singleton that reads positions.json with Gson on the first getPosition call and
 * keeps the map for later lookups. A read or parse failure, or an empty file, leaves an empty map,
 * so each later lookup returns null and logs a warning.
 */
package watch.richface.androidwear.novus.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.novus.application.RichfaceApplication;
import watch.richface.androidwear.novus.model.Position;

/**
 * Named positions of the face, read once from the asset positions.json: each key maps to an
 * offset from the watch centre in 480-unit design coordinates.
 */
public class PositionUtil {

    private static final String TAG = "PositionUtil";
    private static final String POSITIONS_FILE = "positions.json";

    private static PositionUtil instance;

    /**
     * Null until the first getPosition call and never null after it.
     */
    private Map<String, Position> positions;

    private PositionUtil() {
    }

    public static PositionUtil getInstance() {
        if (instance == null) {
            instance = new PositionUtil();
        }
        return instance;
    }

    /**
     * Returns null for a key the file does not have.
     */
    public Position getPosition(String key) {
        if (positions == null) {
            positions = loadPositions();
        }
        Position position = positions.get(key);
        if (position == null) {
            // The caller receives null and must handle it.
            Log.w(TAG, "getPosition: no position " + key);
        }
        return position;
    }

    private Map<String, Position> loadPositions() {
        try (Reader reader = new InputStreamReader(RichfaceApplication.getAppContext().getAssets().open(POSITIONS_FILE), "UTF-8")) {
            // The TypeToken gives Gson the full Map<String, Position> type, which a plain class
            // literal cannot express. fromJson returns null for an empty file, which is checked
            // below.
            Map<String, Position> map = new Gson().fromJson(reader, new TypeToken<Map<String, Position>>() {}.getType());
            if (map != null) {
                return map;
            }
        } catch (IOException | JsonParseException e) {
            Log.e(TAG, "loadPositions: ", e);
        }
        // This empty map is stored by getPosition, so a failed load is not retried.
        return new HashMap<>();
    }
}
