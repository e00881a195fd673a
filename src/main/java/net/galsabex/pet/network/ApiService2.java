/*
 * Declares Retrofit endpoints that return either RxJava Observables of the raw response body or
 * Calls parsed into beans. The form-encoded posts send every entry of a field map. postToUrl takes
 * its full address on each call, while the other paths resolve against the Retrofit base URL.
 * uploadFile sends a multipart part map and adds the extra parameters as a query string.
 */
package net.galsabex.pet.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import net.galsabex.pet.bean.ForwardCallbackData;
import net.galsabex.pet.bean.WxAccessTokenEntity;

import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService2 {

    @retrofit2.http.FormUrlEncoded
    @POST
    io.reactivex.Observable<ResponseBody> postToUrl(@Url String url, @retrofit2.http.FieldMap Map<String, Object> map);

    @retrofit2.http.FormUrlEncoded
    @POST("Interfaces/index")
    io.reactivex.Observable<ResponseBody> postInterface(@retrofit2.http.FieldMap Map<String, Object> map);

    @retrofit2.http.Multipart
    @POST("FileUpload.php")
    io.reactivex.Observable<ResponseBody> uploadFile(@PartMap Map<String, RequestBody> map, @QueryMap Map<String, Object> queryParams);

    /**
     * Same path and form as postInterface, but the reply is parsed into ForwardCallbackData and
     * returned as a Call rather than an Observable.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("Interfaces/index")
    retrofit2.Call<ForwardCallbackData> forwardInterface(@retrofit2.http.FieldMap Map<String, Object> map);

    @retrofit2.http.GET("users/show.json")
    io.reactivex.Observable<ResponseBody> showUser(@QueryMap Map<String, Object> params);

    //获取用户Token和Openid信息
    @retrofit2.http.FormUrlEncoded
    @POST("sns/oauth2/access_token")
    retrofit2.Call<WxAccessTokenEntity> fetchWxAccessToken(@retrofit2.http.FieldMap Map<String, Object> map);

    //获取微信userinfo信息
    @retrofit2.http.FormUrlEncoded
    @POST("sns/userinfo")
    io.reactivex.Observable<ResponseBody> fetchWxUserInfo(@retrofit2.http.FieldMap Map<String, Object> map);
}
