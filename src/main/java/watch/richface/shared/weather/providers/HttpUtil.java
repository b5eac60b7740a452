package watch.richface.shared.weather.providers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET for the weather providers. Runs on the caller's thread, which must not be the
 * main thread.
 */
class HttpUtil {

    /**
     * The read timeout applies to each read on its own, so a slowly sent body can take longer than
     * 15 s in total.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * The YR service refuses requests that do not say who sends them.
     */
    private static final String USER_AGENT = "watch.richface.androidwear.novus weather";

    private HttpUtil() {}

    /**
     * The body of a 200 answer. Any other answer or a network failure throws.
     */
    static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty("User-Agent", USER_AGENT);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 throws, including other 2xx codes, so callers receive a
            // body only from a plain 200.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line ends. Appending '\n' keeps lines apart, and the body
                    // then always ends with one.
                    body.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            return body.toString();
        } finally {
            // Runs on the error path as well as after a successful read.
            connection.disconnect();
        }
    }
}
