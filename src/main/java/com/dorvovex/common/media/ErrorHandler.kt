/*
 * Turns any Throwable into a short toast. HTTP errors are grouped by status class, and timeouts,
 * unreachable hosts, empty bodies, malformed JSON and ResultException each get their own message.
 * Anything else shows a generic failure text followed by the exception's class name. Texts are
 * string resources resolved through BaseApplication.instance, and any code other than -1 is
 * prefixed to the message.
 */
package com.dorvovex.common.media

import android.accounts.NetworkErrorException
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.dorvovex.common.BaseApplication
import com.dorvovex.common.R
import retrofit2.HttpException
import java.net.HttpURLConnection.HTTP_MULT_CHOICE
import java.net.HttpURLConnection.HTTP_OK
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 统一处理网络和公用错误, 也可用于处理其它错误
 */
object ErrorHandler {

  fun handleError(e: Throwable) {
    e.printStackTrace()
    // Checks run in order and the first match wins, so each exception shows exactly one toast.
    if (e is HttpException) {
      handleHttpStatus(e.code())
    } else if (e is SocketTimeoutException) {//java.net.SocketTimeoutException: failed to connect to
      showErrorRes(R.string.common_error_net_time_out)
    } else if (e is UnknownHostException || e is NetworkErrorException) {//java.net.UnknownHostException: Unable to resolve host "www.pgyer.com": No address associated with hostname
      showErrorRes(R.string.common_error_net)
    } else if(e is EmptyBodyException){
      showErrorRes(R.string.common_error_server_body_null)
    } else if(e is MalformedJsonException || e is JsonSyntaxException){
      showErrorRes(R.string.common_error_server_json)
    } else if(e is ResultException){
      showToast(e.errorMessage, e.code)
    } else {
      showToast(BaseApplication.instance.getString(R.string.common_error_do_something_fail) + "：" + e.javaClass.name)
    }
  }

  /**
   * http错误通用处理
   * @param code
   */
  fun handleHttpStatus(code: Int) {
    // Only codes outside 200..299 show a toast; for example, 204 is silent, while 404 shows "404："
    // followed by the request-error text.
    if (HTTP_OK > code || HTTP_MULT_CHOICE <= code) {
      showErrorRes(getErrorMessageRes(code), code)
    }
  }

  /**
   * 网络错误提示
   * 500到600为服务器错误
   * 其余为请求错误
   */
  @StringRes
  private fun getErrorMessageRes(code: Int): Int {
    // 500 through 600 map to the server error; every other code, including 1xx, 3xx and 601 or
    // more, falls back to the request error.
    return when (code) {
      in 500..600 -> R.string.common_error_server
      in 400..499 -> R.string.common_error_request
      else -> R.string.common_error_request
    }
  }

  /**
   * showShort
   * @param errorMsg 字符串资源id
   * @param code code
   */
  private fun showErrorRes(@StringRes errorMsg: Int, code: Int = -1) {
    showToast(BaseApplication.instance.getString(errorMsg), code)
  }

  /**
   * 显示短提示
   * @param errorMsg 信息
   * @param code code
   */
  private fun showToast(errorMsg: String, code: Int = -1) {
    // -1 means "no code", so a ResultException whose code is -1 shows only its message.
    if (code == -1) ToastUtils.showShort(errorMsg)
    else ToastUtils.showShort(code.toString() + "：" + errorMsg)
  }
}
