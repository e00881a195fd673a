/*
 * Drives the answer screen. HTTP calls through ApiClient fetch the answer status and winner list
 * and pass the raw response text to the AnswerView. The send methods build JSON messages for the
 * TCP and UDP clients and run each send on the caller's ExecutorService. Credentials are read from
 * the SPUtils keys auth_token, user_id and user_info on every call. For the share image,
 * uploadWinningImg posts the answer parameters and, when the reply has code 0,
 * downloadInvitationImg fetches pic_url and hands the decoded bitmap to the view.
 */
package net.galsabex.pet.ui.answer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.view.View
import android.widget.VideoView
import com.blankj.utilcode.util.SPUtils
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.network.RetrofitManager
import net.galsabex.pet.rx.IoMainTransformer
import net.galsabex.pet.ui.answer.bean.ShareImgMsg
import net.galsabex.pet.utils.json.GsonHolder
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ExecutorService

/**
 * The Disposables returned by subscribe are not kept, which this lint check would flag.
 */
@SuppressLint("CheckResult")
class ASProcessPresenter : BasePresenter2<AnswerView>(), AnswerPresenter {

    /**
     * 获取答题状态
     */
    fun fetchAnswerInfo() {
        // If no token is stored, an empty string is sent.
        val token = SPUtils.getInstance().getString("auth_token", "")
        val params = HashMap<String, Any>()
        params["auth_token"] = token
        ApiClient.request("2.3.0", "questions/get_answer_info", params,view)
            .subscribe(object : Consumer<ResponseBody> {
                override fun accept(resp: ResponseBody) {
                   // string() reads the whole body, and a body can only be read once, so it is
                   // read here only.
                   view.showAnswerInfo(resp.string())
                }
            },object : ErrorLogger() {
                override fun accept(exception: Throwable?) {
                    // Keep the ErrorLogger base handling first, then show the localized failure
                    // toast.
                    super.accept(exception)
                    val errorTips = App.getAppContext().getString(R.string.answer_tip_request_info_fail)
                    view.showToast(errorTips)
                }
            })
    }

    /**
     * 拉取获奖结果
     */
    fun fetchWinnerList(answerId: String) {
        val params = HashMap<String, Any>()
        // answer_id is the only parameter; no token is sent for this request.
        params["answer_id"] = answerId
        ApiClient.request("2.3.0", "questions/get_winner_list", params,view)
            .subscribe(object : Consumer<ResponseBody> {
                override fun accept(resp: ResponseBody) {
                   view.showWinnerList(resp.string())
                }
            },object : ErrorLogger() {
                override fun accept(exception: Throwable?) {
                    super.accept(exception)
                    view.showToast("")
                }
            })
    }

    /**
     * 发送用户登录信息进行udp连接
     */
    fun sendUdpLink(exec: ExecutorService, udpClient: UdpReceiverTask) {
        val userInfo = SPUtils.getInstance().getString("user_info", "")

        // With no stored user_info there is no nick_name, so nothing is sent.
        if (userInfo.isNullOrEmpty()) return
        //发送json格式数据
        val obj = JSONObject()
        try {
            obj.put("req", "udp_link")
            obj.put("auth_token", SPUtils.getInstance().getString("auth_token", ""))
            obj.put("user_id", SPUtils.getInstance().getString("user_id", ""))
            // nick_name comes from the stored user_info JSON, parsed as UserInfo.
            val itemUserInfo = GsonHolder.gson.fromJson(userInfo, UserInfo::class.java)
            obj.put("nick_name", itemUserInfo.nick_name)
            // The JSON is built on the calling thread, and only the network send runs on the
            // executor.
            exec.execute {
                udpClient.send(obj.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 发送tcp连接请求
     */
    fun sendTcpRequest(exec: ExecutorService, tcpClient: TcpClient, req: String, answerId: String) {
        //发送json格式数据
        val obj = JSONObject()
        try {
            obj.put("req", req)
            // The same req value goes under both req and ptype.
            obj.put("ptype", req)
            obj.put("auth_token", SPUtils.getInstance().getString("auth_token", ""))
            obj.put("user_id", SPUtils.getInstance().getString("user_id", ""))
            obj.put("answer_id", answerId)
            // type is always 1 for these requests.
            obj.put("type", 1)
            exec.execute {
                tcpClient.send(obj.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 发送tcp心跳
     */
    fun sendTcpHeartbeat(exec: ExecutorService, tcpClient: TcpClient) {
        //发送json格式数据
        val obj = JSONObject()
        try {
            // ping carries the current time in milliseconds.
            obj.put("ping", System.currentTimeMillis())
            // ptype marks this message as a TCP heartbeat, not a request.
            obj.put("ptype", "tcp_heart")
            exec.execute {
                tcpClient.send(obj.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 发送udp心跳
     */
    fun sendUdpHeartbeat(exec: ExecutorService, udpClient: UdpReceiverTask) {
        //发送json格式数据
        val obj = JSONObject()
        try {
            obj.put("ping", System.currentTimeMillis())
            obj.put("ptype", "udp_heart")
            exec.execute {
                udpClient.send(obj.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a chat message with the same fields as sendUdpLink, with req set to chat and the text
     * under message. It sends nothing when no user_info is stored.
     */
    fun sendUdpChat(exec: ExecutorService, udpClient: UdpReceiverTask, msg: String) {
        val userInfo = SPUtils.getInstance().getString("user_info", "")
        if (userInfo.isNullOrEmpty()) return
        //发送json格式数据
        val obj = JSONObject()
        try {
            obj.put("req", "chat")
            obj.put("auth_token", SPUtils.getInstance().getString("auth_token", ""))
            obj.put("user_id", SPUtils.getInstance().getString("user_id", ""))
            val itemUserInfo = GsonHolder.gson.fromJson(userInfo, UserInfo::class.java)
            obj.put("nick_name", itemUserInfo.nick_name)
            obj.put("message", msg)
            exec.execute {
                udpClient.send(obj.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭videoview的音频
     */
    fun muteVideoView(videoView: VideoView) {
        try {
            // VideoView does not expose its MediaPlayer, so it is read from the private
            // mMediaPlayer field by reflection.
            val forName = Class.forName("android.widget.VideoView")
            val field = forName.getDeclaredField("mMediaPlayer")
            field.isAccessible = true
            val mediaPlayer = field.get(videoView)
            (mediaPlayer as MediaPlayer).setVolume(0f, 0f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 生成分享图
     */
    fun uploadWinningImg(btnType: Int, answerId: String, winningType: Int) {
        val params = HashMap<String, Any>()
        val auth_token = SPUtils.getInstance().getString("auth_token")
        params["auth_token"] = auth_token
        params["answer_id"] = answerId
        // winning_type and answer_id pick which share image the server composes.
        params["winning_type"] = winningType
        ApiClient.instance.upload("https://images.petshare.example/FileUploadCompose.php", params)
            .compose(IoMainTransformer.ioMain())
            .compose(view.bindToLifecycle())
            .subscribe(object : Consumer<ResponseBody> {
                override fun accept(resp: ResponseBody) {
                    val shareImgMsg = GsonHolder.gson.fromJson(resp.string(), ShareImgMsg::class.java)
                    // Only code 0 goes on to the download. Any other code ends here without
                    // calling the view. btnType is passed through as position so the view knows
                    // which button asked.
                    if (shareImgMsg.code == 0) {
                        downloadInvitationImg(btnType, shareImgMsg.pic_url)
                    }
                }
            },object : ErrorLogger() {
                override fun accept(exception: Throwable?) {
                    super.accept(exception)
                    // A failed upload or a failed parse both report share failure.
                    view.showShareFailed()
                }
            })

    }

    //下载图片
    private fun downloadInvitationImg(position: Int, url: String) {
        // This runs on GlobalScope's default dispatcher, so it is not tied to the presenter's
        // lifecycle.
        GlobalScope.launch {
            val body = RetrofitManager.instance.downloadFile(url)
            // A null body skips decoding and showInvitationImg.
            if (null != body) {
                val bytes = body.bytes()
                // decodeByteArray returns null if the bytes are not a decodable image.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                view.showInvitationImg(position, bitmap)
            }
            withContext(Dispatchers.Main) {
                view.showShareFailed()
            }
        }

    }

    /**
     * 设置视频播放器
     */
    fun setupPlayer(context: Context, player: ASVideoPlayer) {
        player.titleTextView.visibility =
            View.GONE //设置不显示播放窗口的标题
        player.backButton.visibility = View.GONE //设置不显示播放窗口的返回键
        player.setIsTouchWiget(false) //设置不能滑动
        player.setRotateViewAuto(false) //设置不默认旋转90°
        player.setLockLand(false) //设置不是通过重力和横竖屏切换了
        player.setShowFullAnimation(false) //设置不全屏动画
        player.setNeedLockFull(true) //设置全屏可以锁屏
        // Opens the full-screen window, with both bar flags set to true.
        player.fullscreenButton.setOnClickListener {
            player.startWindowFullscreen(context, true, true) //全屏播放
        }
    }
}
