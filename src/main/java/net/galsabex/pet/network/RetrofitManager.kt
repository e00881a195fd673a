/*
 * Builds and sends the app's HTTP calls through two lazily created Retrofit services, and unwraps
 * their results. Callers build a Deferred from apiService or api, then pass it to request or
 * doRequest. That awaits it on Dispatchers.Default, optionally validates the body's code, and
 * turns HTTP errors, empty bodies and exceptions into an ErrorHandler call plus a null result.
 * Parameter maps pass through addCommonParams, which stamps time, URL, version, device id, source
 * and stored token, then lets generateSign add an MD5 sign over the sorted entries. uploadImage
 * joins buildFileParts and buildUploadParams into one upload call.
 */
package net.galsabex.pet.network

import android.content.Context
import android.webkit.MimeTypeMap

import com.blankj.utilcode.util.SPUtils

import com.dorvovex.common.media.EmptyBodyException
import com.dorvovex.common.media.ErrorHandler
import com.dorvovex.common.media.getAndroidId
import com.dorvovex.common.media.http.RetrofitClient

import java.io.File
import java.net.URLEncoder
import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.MediaType

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.UploadImgEntity
import net.galsabex.pet.constant.StringComparator
import net.galsabex.pet.utils.Md5Utils
import net.galsabex.pet.utils.validateCode

import retrofit2.Response

object RetrofitManager {
    /**
     * Created on first access; both services share one base URL, and api uses the client's
     * suspend-style factory.
     */
    val apiService: PetApi by lazy {
        RetrofitClient.instance.create("https://api.service.example/", PetApi::class.java)
    }
    val api: UserApi by lazy {
        RetrofitClient.instance.createSuspend("https://api.service.example/", UserApi::class.java)
    }

    // The names the callers also use for this object and its two services.
    @JvmField
    val instance: RetrofitManager = this

    /**
     * JvmStatic lets Java callers write RetrofitManager.getInstance().
     */
    @JvmStatic
    fun getInstance(): RetrofitManager = this

    val apiService2: PetApi
        @JvmName("apiService2") get() = apiService

    fun getApiService2(): PetApi = apiService

    val api2: UserApi
        get() = api

    /**
     * 等待请求结果并统一处理错误
     * @param deferred 发送请求的Deferred
     * @param checkCode 是否校验返回码
     * @param context 校验返回码时使用的Context
     * */
    suspend fun <T : BaseBean> request(
        deferred: Deferred<Response<T>>,
        checkCode: Boolean = false,
        context: Context? = null
    ):
            T? {
        // Any exception from await, validateCode or the empty-body check is caught below, so
        // callers only ever get a value or null.
        return withContext(Dispatchers.Default) {
            try {
                val request = deferred.await()
                //判断请求是否成功
                if (request.isSuccessful()) {
                    // A successful response with a null body throws EmptyBodyException, which the
                    // catch passes to ErrorHandler and turns into null.
                    request.body()?.let {
                        // it cannot be null inside let, so checkCode alone decides; validateCode
                        // receives context even when it is null.
                        if (checkCode && it != null) {
                            validateCode(context, it.code)
                        }
                        //这里在进行处理
                        //1. 判空
                        it
                    } ?: throw EmptyBodyException()//抛出一个空的异常

                } else {
                    // A non-2xx status is reported by its code and the result is null.
                    ErrorHandler.handleHttpStatus(request.code())//处理响应码错误
                    null
                }
            } catch (e: Exception) {
                ErrorHandler.handleError(e)//处理其他异常
                null
            }
        }
    }

    //下载文件
    suspend fun downloadFile(url: String) = withContext(Dispatchers.IO) {
        try {
            // Unlike request, neither status nor body is checked; the Response is returned as is,
            // or null if an exception is thrown.
            apiService.downloadFile(url).await()
        } catch (e: Exception) {
            ErrorHandler.handleError(e)//处理其他异常
            null
        }
    }

    /**
     * 上传图片
     */
    suspend fun uploadImage(file: File, type: Int): UploadImgEntity? {
        val deferred =
            apiService.uploadImg(
                fileMaps = buildFileParts(
                    file
                ), params = buildUploadParams(
                    type
                )
            )
        return request(deferred)
    }

    fun buildFileParts(file: File): HashMap<String, RequestBody> {
        val requestBodyMap = HashMap<String, RequestBody>()
        // The MIME type comes from the path's extension, so cat.png gives image/png; an unknown or
        // missing extension falls back to image/jpeg.
        var type = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.path))
        if (type == null) {
            type = "image/jpeg"
        }
        val requestBody = RequestBody.create(MediaType.parse(type), file)
        // The key carries a quoted filename after the part name myfiles; the name is URL-encoded
        // as UTF-8, so a space becomes +.
        requestBodyMap["myfiles\"; filename=\"" + URLEncoder.encode(file.name, "utf-8")] =
            requestBody
        return requestBodyMap
    }

    /**
     * 构建上传图片参数
     */
    fun buildUploadParams(type: Int): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["pet"] = 1
        params["type"] = type
        // img_token hashes the salt followed by this same timestamp, so the two must be sent
        // together.
        params["img_timestamp"] = System.currentTimeMillis()
        params["img_token"] = Md5Utils.md5("YOUR_IMAGE_TOKEN_SALT" + params["img_timestamp"])
        return params
    }

    /**
     * Any old sign is dropped first so the new sign never hashes itself.
     */
    private fun generateSign(params: MutableMap<String, Any>): MutableMap<String, Any> {
        if (params["sign"] != null) {
            params.remove("sign")
        }
        // HashMap.toString gives {a=1, b=2}; stripping the braces and splitting on a comma and
        // space yields entries like a=1, which are then sorted.
        val content = params.toString().let { it1 ->
            it1.substring(1, it1.length - 1)
        }
        val paramsArr = content.split(", ".toRegex()).dropLastWhile { it.isEmpty() }
            .sortedWith(StringComparator())
        var sign = ""
        var authTokenFlag = false
        // Entries containing auth_token in key or value are left out of the string but switch the
        // salt rule below; for example a=1 and b=2 join to a=1&b=2.
        paramsArr.forEach {
            if (!it.contains("auth_token")) {
                sign += "$it&"
            } else {
                authTokenFlag = true
            }
        }
        sign = sign.substring(0, sign.length - 1)
        // request_time must already be present or !! throws; addCommonParams sets it before
        // signing.
        val request_time = params["request_time"]!!.toString()
        if (!authTokenFlag) {
            sign += (request_time + "YOUR_SIGN_SALT")
        } else {
            // With a token, the stored user_id goes between time and salt; if user_id is empty,
            // nothing is appended.
            SPUtils.getInstance().getString("user_id", "").let {
                if (it.isNotEmpty()) {
                    sign += request_time + it + "YOUR_SIGN_SALT"
                }
                // else that current user have not logged in
            }
        }
        sign = Md5Utils.md5(sign)
        params["sign"] = sign
        return params
    }

    fun addCommonParams(
        version: String,
        requestUrl: String,
        values: MutableMap<String, Any> = HashMap()
    ): MutableMap<String, Any> {
        // Fields are written into the caller's map, which is changed in place and returned.
        values["request_time"] = System.currentTimeMillis()
        values["request_url"] = requestUrl
        values["version"] = version
        values["device_identifier"] = getAndroidId()
        values["source"] = "ANDROID"
        SPUtils.getInstance().getString("auth_token").also {
            // An empty stored token removes one the caller supplied; a non-empty one overwrites
            // it.
            if ((it ?: "").isEmpty() && values.containsKey("auth_token")) {
                values.remove("auth_token")
            } else if ((it ?: "").isNotEmpty()) {
                values["auth_token"] = it
            }
        }// else this interface need not login
        // Runs last so the sign covers every field set above.
        generateSign(values)
        return values
    }

    fun prepareParams(version: String, requestUrl: String, values: MutableMap<String, Any>) =
        addCommonParams(version, requestUrl, values)

    fun getParam(version: String, requestUrl: String, values: MutableMap<String, Any>) =
        addCommonParams(version, requestUrl, values)

    suspend fun <T : BaseBean> doRequest(
        deferred: Deferred<Response<T>>,
        checkCode: Boolean = false,
        context: Context? = null
    ): T? = request(deferred, checkCode, context)
}
