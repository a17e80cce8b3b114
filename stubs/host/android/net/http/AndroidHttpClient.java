/*
 * Host stand-in, on the test class path only: Android removed this class, which Volley's toolbox
 * names, so the JVM could not load Volley.newRequestQueue without it. Nothing here calls it.
 */
package android.net.http;

public abstract class AndroidHttpClient implements org.apache.http.client.HttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        // Always throws here, while Android's newInstance returns a configured client for the
        // given user agent.
        throw new UnsupportedOperationException("not on this host");
    }
}
