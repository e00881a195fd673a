/*
 * Builds the Retrofit services over one shared OkHttp client and sends every backend call through
 * a single signing-and-posting path. getService and getUploadService each create one ApiService
 * lazily, for the API host and the image host, and cache it in a static field behind a
 * synchronized getter. The many signing names all delegate to addCommonParams. The many request
 * names all delegate to request, which signs the map, passes it to postInterface, applies
 * IoMainTransformer and adds the view's binding when a view is given.
 */
package net.galsabex.pet.network;

import java.util.Map;

import io.reactivex.Observable;
import net.galsabex.pet.base.BaseView;
import net.galsabex.pet.rx.IoMainTransformer;
import net.galsabex.pet.utils.json.GsonHolder;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RxJava access to the backend. Signing adds the common fields and the sign to the caller's map
 * (see {@link RetrofitManager#addCommonParams}); the request methods sign, post the map to
 * Interfaces/index and deliver the raw reply on the main thread, bound to the view's lifetime
 * when a view is given. Operations named without a version use "1.0.0".
 */
public class ApiClient {

    /**
     * Eager singleton with no state of its own; only the instance method upload needs it.
     */
    public static final ApiClient instance = new ApiClient();

    /**
     * Both hosts end in .example, so LocalHost.rewrite redirects every call made through these
     * services when the pet.server property is set.
     */
    private static final String BASE_URL = "https://api.service.example/";
    private static final String UPLOAD_URL = "https://images.app.example/";
    /**
     * Used by the request overloads that take no version argument.
     */
    private static final String DEFAULT_VERSION = "1.0.0";

    /**
     * Null until the matching synchronized getter first runs, then reused for every later call.
     */
    private static ApiService service;
    private static ApiService uploadService;

    /**
     * Every Retrofit instance built here shares this one client, so its LocalHost interceptor
     * applies to all of them.
     */
    public static OkHttpClient getHttpClient() {
        return LocalHost.client();
    }

    /**
     * Builds a new Retrofit on every call: Gson from GsonHolder converts typed replies, and the
     * RxJava2 adapter turns calls into Observables. The public create and createService overloads
     * do not cache, so each call returns a new service object.
     */
    private static <T> T create(String baseUrl, Class<T> cls) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
    }

    public static <T> T create(Class<T> cls) {
        return create(BASE_URL, cls);
    }

    public static <T> T createService(Class<T> cls) {
        return create(BASE_URL, cls);
    }

    /**
     * Synchronized so two threads racing on first use cannot build two services; later calls
     * return the cached one.
     */
    public static synchronized ApiService getService() {
        if (service == null) {
            service = create(BASE_URL, ApiService.class);
        }
        return service;
    }

    /** The image host (FileUpload.php). */
    public static synchronized ApiService getUploadService() {
        if (uploadService == null) {
            uploadService = create(UPLOAD_URL, ApiService.class);
        }
        return uploadService;
    }

    /**
     * Returns the image-host service from getUploadService, not the API-host one from getService.
     */
    public static ApiService getApiService() {
        return getUploadService();
    }

    // ---- signing: adds the common fields and the sign to the map, returns the same map ----

    public static Map<String, Object> addCommonParams(String version, String url, Map<String, Object> map) {
        // All ten signing names end here and differ only in name, so changing how signing works
        // means changing RetrofitManager.addCommonParams alone.
        return RetrofitManager.INSTANCE.addCommonParams(version, url, map);
    }

    public static Map<String, Object> prepareParams(String version, String url, Map<String, Object> map) {
        return addCommonParams(version, url, map);
    }

    public static Map<String, Object> prepareRequest(String version, String url, Map<String, Object> map) {
        return addCommonParams(version, url, map);
    }

    public static Map<String, Object> buildUrl(String version, String url, Map<String, Object> map) {
        return addCommonParams(version, url, map);
    }

    public static Map<String, Object> buildRequest(String version, String url, Map<String, Object> map) {
        return addCommonParams(version, url, map);
    }

    public static Map<String, Object> logRequest(String version, String url, Map<String, Object> map) {
        return addCommonParams(version, url, map);
    }

    public static Map<String, Object> addRequestParams(String version, String url, Map<String, Object> map) {
        return addCommonParams(version, url, map);
    }

    public static Map<String, Object> sign(String version, String url, Map<String, Object> map) {
        return addCommonParams(version, url, map);
    }

    public static Map<String, Object> putCommonParams(String version, String url, Map<String, Object> map) {
        return addCommonParams(version, url, map);
    }

    public static Map<String, Object> addSignParams(String version, String url, Map<String, Object> map) {
        return addCommonParams(version, url, map);
    }

    // ---- requests: sign, post, reply on the main thread ----

    public static Observable<ResponseBody> request(String version, String url, Map<String, Object> map, BaseView view) {
        // The map is signed when request is invoked, not when the Observable is subscribed; the
        // thread transformer goes on before any view binding.
        Observable<ResponseBody> observable = getService().postInterface(addCommonParams(version, url, map))
                .compose(IoMainTransformer.ioMain());
        // A null view skips lifecycle binding, so the request keeps running even after the screen
        // that started it is gone.
        return view == null ? observable : observable.compose(view.bindUntilDestroy());
    }

    /**
     * Every request, post, get, doPost, fetch, fetchBound, getInstance, requestNetPost and
     * sendRequest overload forwards to the four-argument request; get still sends a POST, and the
     * forms without a version use DEFAULT_VERSION.
     */
    public static Observable<ResponseBody> request(String version, String url, Map<String, Object> map) {
        return request(version, url, map, null);
    }

    public static Observable<ResponseBody> request(String url, Map<String, Object> map, BaseView view) {
        return request(DEFAULT_VERSION, url, map, view);
    }

    public static Observable<ResponseBody> post(String version, String url, Map<String, Object> map, BaseView view) {
        return request(version, url, map, view);
    }

    public static Observable<ResponseBody> post(String version, String url, Map<String, Object> map) {
        return request(version, url, map, null);
    }

    public static Observable<ResponseBody> post(String url, Map<String, Object> map, BaseView view) {
        return request(DEFAULT_VERSION, url, map, view);
    }

    public static Observable<ResponseBody> get(String version, String url, Map<String, Object> map, BaseView view) {
        return request(version, url, map, view);
    }

    public static Observable<ResponseBody> doPost(String version, String url, Map<String, Object> map, BaseView view) {
        return request(version, url, map, view);
    }

    public static Observable<ResponseBody> fetchBound(String version, String url, Map<String, Object> map, BaseView view) {
        return request(version, url, map, view);
    }

    public static Observable<ResponseBody> fetch(String version, String url, Map<String, Object> map) {
        return request(version, url, map, null);
    }

    public static Observable<ResponseBody> getInstance(String version, String url, Map<String, Object> map, BaseView view) {
        return request(version, url, map, view);
    }

    public static Observable<ResponseBody> getInstance(String url, Map<String, Object> map, BaseView view) {
        return request(DEFAULT_VERSION, url, map, view);
    }

    public static Observable<ResponseBody> requestNetPost(String url, Map<String, Object> map, BaseView view) {
        return request(DEFAULT_VERSION, url, map, view);
    }

    public static Observable<ResponseBody> sendRequest(String url, Map<String, Object> map, BaseView view) {
        return request(DEFAULT_VERSION, url, map, view);
    }

    /** Form POST of the map, as it is, to a full URL. */
    public Observable<ResponseBody> upload(String url, Map<String, Object> map) {
        // Unlike request, this does not sign the map, apply the thread transformer or bind to a
        // view; it is the only instance method and is reached through instance.
        return getService().postToUrl(url, map);
    }
}
