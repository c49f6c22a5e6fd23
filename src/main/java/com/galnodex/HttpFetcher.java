/*
 * Performs plain HTTP GET-style requests over HttpURLConnection, either reading the whole response
 * body into a byte array or returning only the response headers. Both paths log the URL, set
 * 30-second connect and read timeouts, clear pendingValue and add the same request property before
 * contacting the server. Failures reach the caller as IOException.
 */
package com.galnodex;

import com.galnodex.dogracing2.Runable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/*package*/ class HttpFetcher {

    /**
     * Reset to null at the start of each request made by either method.
     */
    static Object pendingValue = null;

    /**
     * Returns the full response body, and throws IOException when the URL is malformed, the
     * connection fails or the status is not 200.
     */
    public static byte[] downloadBytes(String urlString) throws IOException {
        Logger.logInfo(NativeBridge.unscramble(1,
                NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{83, 49, 83, 72, 82, 48, 99, 67, 66, 110, 90, 88, 81, 103, 90, 110, 74,
                        118, 98, 83, 65, 61})})) + urlString);

        URL url = new URL(urlString);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Both timeouts are in milliseconds, so connecting and each read may each wait up to 30
        // seconds before an exception is raised.
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(30000);
        pendingValue = null;
        // The header name and value are both decoded at run time from int arrays.
        urlConnection.setRequestProperty(NativeBridge.unscramble(1,
                NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{81, 118, 48, 50, 57, 117, 98, 109, 86, 106, 100, 71, 108, 118, 98, 103, 61, 61})})),
                NativeBridge.unscramble(1,
                        NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{89, 119, 121, 50, 120, 118, 99, 50, 85, 61})})));

        // getInputStream sends the request, and HttpURLConnection already throws here for error
        // statuses, so the check below handles the other codes that are not 200.
        InputStream in = urlConnection.getInputStream();
        try {
            // A status such as 204 or 206 still fails here, with the status code appended to the
            // decoded message.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Runable.pull("a");
                throw new IOException(NativeBridge.unscramble(1,
                        NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{85, 97, 87, 109, 86, 122, 99, 71, 57, 117, 99, 50, 85, 103, 89, 50, 57,
                                107, 90, 83, 66, 112, 99, 121, 65, 61})})) + urlConnection.getResponseCode());
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Reads at most 1024 bytes per call until read returns -1; a 2500-byte body arrives in
            // reads of up to 1024, 1024 and 452 bytes.
            while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            return out.toByteArray();
        } finally {
            // Closes the stream whether the body was read fully or an exception was thrown.
            in.close();
        }
    }

    /**
     * Returns the raw header map from the response, whose status line sits under a null key in
     * HttpURLConnection's map.
     */
    public static Map fetchHeaders(String urlString) throws IOException {
        Runable.pull("b");
        Logger.logInfo(NativeBridge.unscramble(1,
                NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{83, 49, 83, 72, 82, 48, 99, 67, 66, 110, 90, 88, 81, 103, 90, 110,
                        74, 118, 98, 83, 65, 61})})) + urlString);

        URL url = new URL(urlString);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(30000);
        pendingValue = null;
        urlConnection.setRequestProperty(NativeBridge.unscramble(1,
                NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{81, 118, 48, 50, 57, 117, 98, 109, 86, 106, 100, 71, 108, 118, 98, 103, 61, 61})})),
                NativeBridge.unscramble(1,
                        NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{89, 119, 121, 50, 120, 118, 99, 50, 85, 61})})));

        try {
            // getHeaderFields triggers the request itself, and the connection is disconnected only
            // after the map has been obtained.
            return urlConnection.getHeaderFields();
        } finally {
            urlConnection.disconnect();
        }
    }
}
