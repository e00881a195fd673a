/*
 * Rewrites request URLs at the OkHttp layer and sets up the storage SDK so that both follow one
 * system property. The property is read again on every request, so it can be set or cleared while
 * the app runs. Clients from newBuilder or client carry the shared interceptor, which calls
 * rewrite and swaps the request only when the URL actually changed.
 */
package net.galsabex.pet.network;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Points the app's HTTP traffic at a server on this machine. When the Java system property
 * {@code pet.server} is set (e.g. {@code http://127.0.0.1:8080/}), every request to a host under
 * {@code .example} (the hosts the code names) goes to that server's scheme, host and port, with
 * its own path and query kept. Unset, the URLs stay as written.
 */
public final class LocalHost {

    public static final String PROPERTY = "pet.server";

    /**
     * One interceptor instance, with no state, is shared by every client built here.
     */
    private static final Interceptor INTERCEPTOR = chain -> {
        Request request = chain.request();
        HttpUrl url = rewrite(request.url());
        // rewrite returns the same HttpUrl object when nothing applies, so this identity check
        // passes the original request on unchanged.
        return chain.proceed(url == request.url() ? request : request.newBuilder().url(url).build());
    };

    private static OkHttpClient client;

    private LocalHost() {
    }

    /** The URL the request really goes to. */
    public static HttpUrl rewrite(HttpUrl url) {
        String server = System.getProperty(PROPERTY);
        // An unset or empty property, or a host that does not end in .example, leaves the URL as
        // it is.
        if (server == null || server.isEmpty() || !url.host().endsWith(".example")) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException when the property is not a well-formed http
        // or https URL. Path, query and fragment are kept, so an https request can become plain
        // http on the property's host and port.
        HttpUrl target = HttpUrl.get(server);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /** The storage SDK's settings: with the property set, its uploads go to that server too (plain HTTP). */
    public static com.qiniu.android.storage.Configuration.Builder qiniu(com.qiniu.android.storage.Configuration.Builder builder) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return builder;
        }
        HttpUrl target = HttpUrl.get(server);
        // FixedZone gets a single host:port entry built from the property, and HTTPS is turned off
        // to match the local server.
        return builder.zone(new com.qiniu.android.common.FixedZone(new String[]{target.host() + ":" + target.port()})).useHttps(false);
    }

    public static Interceptor interceptor() {
        return INTERCEPTOR;
    }

    /** A builder for a client of its own that still goes through the redirect. */
    public static OkHttpClient.Builder newBuilder() {
        // Returns a new builder on each call with the interceptor already added; callers may add
        // more interceptors after it.
        return new OkHttpClient.Builder().addInterceptor(INTERCEPTOR);
    }

    /** The shared client. */
    public static synchronized OkHttpClient client() {
        // Built once on first use; ApiClient.getHttpClient hands out this same instance.
        if (client == null) {
            client = newBuilder().build();
        }
        return client;
    }
}
