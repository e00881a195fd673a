/*
 * Declares Retrofit endpoints that return coroutine Deferred values instead of suspending, so the
 * Retrofit instance needs a call adapter that produces Deferred. Nearly every call is a
 * form-encoded POST to the same Interfaces/index path, sending all parameters through one field
 * map, so the server picks the operation from the fields in that map and only the response class
 * differs between methods. Callers await the Deferred and then check the Retrofit Response for its
 * status and body. downloadFile and uploadImg are the exceptions: they take full URLs and do not
 * use the shared form path.
 */
package net.galsabex.pet.network

import okhttp3.RequestBody
import okhttp3.ResponseBody

import kotlinx.coroutines.Deferred

import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.FansMsgData
import net.galsabex.pet.bean.ForWordInfoEntity
import net.galsabex.pet.bean.FosterCommentLabelData
import net.galsabex.pet.bean.FosterConfirmOrderData
import net.galsabex.pet.bean.FosterEvaluateListData
import net.galsabex.pet.bean.FosterFamilyDetailData
import net.galsabex.pet.bean.FosterFamilyLabelData
import net.galsabex.pet.bean.FosterInsureDetailData
import net.galsabex.pet.bean.FosterOptimalCouponData
import net.galsabex.pet.bean.FosterPlaceOrderData
import net.galsabex.pet.bean.FosterReportData
import net.galsabex.pet.bean.FosterSubmitInsureData
import net.galsabex.pet.bean.InitDialogData
import net.galsabex.pet.bean.MyPetListData
import net.galsabex.pet.bean.QinNiuTokenEntity
import net.galsabex.pet.bean.ReceivingAddressListData
import net.galsabex.pet.bean.RecommendEntity
import net.galsabex.pet.bean.ReleaseEntity
import net.galsabex.pet.bean.ShieldListData
import net.galsabex.pet.bean.SplashData
import net.galsabex.pet.bean.UploadImgEntity
import net.galsabex.pet.bean.UserInfoData
import net.galsabex.pet.bean.UserInfoEntity
import net.galsabex.pet.ui.answer.bean.AnswerExistence
import net.galsabex.pet.ui.msg.bean.CommentMsgData
import net.galsabex.pet.ui.msg.bean.MsgCountData
import net.galsabex.pet.ui.msg.bean.SystemMsgData

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url
import retrofit2.Response

/**
 * Stops Kotlin from compiling Map<String, Any> as Map<String, ? extends Object>; Retrofit refuses
 * method parameter types that contain wildcards, so without this every method here would fail when
 * the proxy is built.
 */
@JvmSuppressWildcards
interface PetApi {

    /**
     * Each map entry becomes one url-encoded form field named by its key; Retrofit rejects a null
     * key or null value in a FieldMap, while an empty map just sends an empty body.
     */
    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getAnswerExistence(@FieldMap hashMap: Map<String, Any>): Deferred<Response<AnswerExistence>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getSplash(@FieldMap hashMap: Map<String, Any>): Deferred<Response<SplashData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getReleases(@FieldMap hashMap: Map<String, Any>): Deferred<Response<ReleaseEntity>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getBase(@FieldMap hashMap: Map<String, Any>): Deferred<Response<BaseBean>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getFosterInsureDetail(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FosterInsureDetailData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getSystemMsg(@FieldMap hashMap: Map<String, Any>): Deferred<Response<SystemMsgData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun placeFosterOrder(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FosterPlaceOrderData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getMsgCount(@FieldMap hashMap: Map<String, Any>): Deferred<Response<MsgCountData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getRecommend(@FieldMap hashMap: Map<String, Any>): Deferred<Response<RecommendEntity>>

    @GET
    @Streaming
    fun downloadFile(@Url url: String): Deferred<ResponseBody>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getReceivingAddressList(@FieldMap hashMap: Map<String, Any>): Deferred<Response<ReceivingAddressListData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getFosterFamilyDetail(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FosterFamilyDetailData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getFosterOptimalCoupon(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FosterOptimalCouponData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun submitFosterInsure(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FosterSubmitInsureData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun fosterGetReport(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FosterReportData>>

    /**
     * The annotations appear in the opposite order, which changes nothing; it builds the same form
     * POST as the other calls.
     */
    @POST("Interfaces/index")
    @FormUrlEncoded
    fun getInitDialog(@FieldMap hashMap: Map<String, Any>): Deferred<Response<InitDialogData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getFosterFamilyLabel(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FosterFamilyLabelData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getForWordInfo(@FieldMap hashMap: Map<String, Any>): Deferred<Response<ForWordInfoEntity>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getFosterCommentLabel(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FosterCommentLabelData>>

    @Multipart
    @POST
    fun uploadImg(@Url url: String = "https://images.app.example/FileUpload.php",
                       @PartMap fileMaps: Map<String, RequestBody>,
                       @QueryMap params: Map<String, Any>): Deferred<Response<UploadImgEntity>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getFosterConfirmOrder(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FosterConfirmOrderData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getFansMsg(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FansMsgData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getQinNiuToken(@FieldMap hashMap: Map<String, Any>): Deferred<Response<QinNiuTokenEntity>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getShieldList(@FieldMap hashMap: Map<String, Any>): Deferred<Response<ShieldListData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getFosterEvaluateList(@FieldMap hashMap: Map<String, Any>): Deferred<Response<FosterEvaluateListData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getUserInfoEntity(@FieldMap hashMap: Map<String, Any>): Deferred<Response<UserInfoEntity>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getUserInfoData(@FieldMap hashMap: Map<String, Any>): Deferred<Response<UserInfoData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getCommentMsg(@FieldMap hashMap: Map<String, Any>): Deferred<Response<CommentMsgData>>

    @FormUrlEncoded
    @POST("Interfaces/index")
    fun getMyPetList(@FieldMap hashMap: Map<String, Any>): Deferred<Response<MyPetListData>>

}
