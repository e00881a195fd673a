package net.galsabex.pet.network;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * The RxJava service of the Java screens: every operation is a form POST to Interfaces/index,
 * told apart by the signed fields (request_url, ...); the reply body is parsed by the caller.
 */
public interface ApiService extends ApiService2 {

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> request(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> search(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> searchLike(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> searchResults(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> getCommentList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> zanDone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> getUserInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> deleteComment(@FieldMap Map<String, Object> map);

    @Multipart
    @POST("FileUpload.php")
    Observable<ResponseBody> uploadImage(@PartMap Map<String, RequestBody> map, @QueryMap Map<String, Object> queryParams);
}
