/*
 * Retrofit builds the implementation from these annotations in ApiClient.create. Both cached
 * services share this one interface, so every method can be called on either host, and each
 * relative path resolves against the base URL of the service it is called on.
 */
package net.galsabex.pet.network;

import java.util.Map;

import io.reactivex.Observable;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.CommentEntity;
import net.galsabex.pet.bean.SearchIndexOriginEntity;
import net.galsabex.pet.bean.SearchResultOriginEntity;
import net.galsabex.pet.bean.UserInfoEntity;
import net.galsabex.pet.ui.msg.bean.LikeData;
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
 * told apart by the signed fields (request_url, ...); typed replies go through the Gson converter,
 * ResponseBody replies are parsed by the caller.
 */
public interface ApiService extends ApiService2 {

    /**
     * Values in the FieldMap are sent in their string form; Retrofit throws when the call is built
     * if the map holds a null value.
     */
    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> request(@FieldMap Map<String, Object> map);

    /**
     * Same request shape as request; only the reply type differs, so a body that does not fit
     * SearchIndexOriginEntity fails in the Gson converter rather than in the caller.
     */
    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<SearchIndexOriginEntity> search(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> searchLike(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<SearchResultOriginEntity> searchResults(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<CommentEntity> getCommentList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<LikeData> zanDone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<UserInfoEntity> getUserInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<BaseBean> deleteComment(@FieldMap Map<String, Object> map);

    /**
     * Each RequestBody in the map becomes a part named by its key, and queryParams go on the URL;
     * only the service from getUploadService sends this to the image host.
     */
    @Multipart
    @POST("FileUpload.php")
    Observable<ResponseBody> uploadImage(@PartMap Map<String, RequestBody> map, @QueryMap Map<String, Object> queryParams);
}
