/*
 * Builds share messages for WeChat, QQ and Weibo from URLs, local image paths or bitmaps and hands
 * them to the SDK objects the caller passes in; it also reports a finished share to the backend.
 * When an image comes from a URL it is loaded through ImageLoaderFactory, and the message is sent
 * only inside the load callback, after the method has returned. Every WeChat request gets a
 * millisecond timestamp as its transaction, and a scene argument of 0 picks the chat session while
 * any other value picks the timeline. claimForwardReward reads the forward-reward state kept in
 * AppState and resets it once the reply or failure arrives.
 */
package net.galsabex.pet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import com.dorvovex.common.image.ImageLoaderFactory;
import com.dorvovex.common.image.LoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.Map;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.bean.ForwardCallbackData;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.network.ApiService2;

public class ShareUtils {
    /**
     * 分享网页信息请求
     * @param context
     * @param iwxapi
     * @param webpageUrl 分享网页链接
     * @param title 分享标题
     * @param description 描述
     * @param scene 场景设置,0 为会话（微信好友列表），否则为朋友圈
     * @param logoUrl 网页分享自定义logo URL
     * @throws MalformedURLException
     */
    public static void shareWebpageToWeChat(final Context context,final IWXAPI iwxapi, String webpageUrl, String title, String description, final int scene, String logoUrl) throws MalformedURLException {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        final WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
        wxMediaMessage.title = title;
        wxMediaMessage.description = description;
        // An empty logoUrl sends the request right away; otherwise nothing is built or sent until
        // the logo has loaded at 64x64 in the callback below.
        if (logoUrl.isEmpty()) {//没有自定义logo时用应用图标
                    wxMediaMessage.setThumbImage(BitmapFactory.decodeResource(context.getResources(),  R.mipmap.ic_launcher));
                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds is used as the request's transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = wxMediaMessage;
                    // scene 0 maps to WXSceneSession; any other value, e.g. 1 or -1, maps to
                    // WXSceneTimeline.
                    req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    iwxapi.sendReq(req);
        }
        else {//下载该微信自定义logo
            ImageLoaderFactory.Companion.create(context).loadBitmap(logoUrl, new LoadCallback<Bitmap>() {
                @Override
                public void onSuccess(final Bitmap result) {
                            // The loaded logo is stored as PNG bytes through PetUtils, while the
                            // icon branch above sets the thumbnail with setThumbImage.
                            wxMediaMessage.thumbData = PetUtils.getInstance().bitmapToPngBytes(result, false);
                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = wxMediaMessage;
                    req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    iwxapi.sendReq(req);
                }

                @Override
                public void onFailure(String error) {
                }
            },64,64);
        }
    }

    /**
     * 分享小程序
     * @param context
     * @param iwxapi
     * @param familyId 寄养家庭id
     * @param title 分享标题
     * @param description 描述
     * @param logoUrl 分享缩略图 URL
     */
    public static void shareMiniProgramToWeChat(final Context context, final IWXAPI iwxapi, String familyId, String title, String description, String logoUrl) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // The family id is appended as given to both the fallback web page URL and the mini
        // program path, so it must already be safe to place in a URL query.
        miniProgram.webpageUrl = "https://pm.petapp.example/foster_care/foster_detail.html?family_id=" + familyId; // 兼容低版本的网页链接
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgram.userName = "MINI_PROGRAM_ORIGINAL_ID";     // 小程序原始id
        miniProgram.path = "pages/fosterFamilyDetail/index?family_id=" + familyId + "&source=wechat";            //小程序页面路径;
        final WXMediaMessage wxMediaMessage = new WXMediaMessage(miniProgram);
        wxMediaMessage.title = title;                    // 小程序消息title
        wxMediaMessage.description = description;              // 小程序消息desc

        final SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = String.valueOf(System.currentTimeMillis());
        // Mini program cards always go to the chat session; this method takes no scene argument.
        request.scene = SendMessageToWX.Req.WXSceneSession;
        // The request has no message until the thumbnail arrives; it is completed and sent only in
        // onSuccess, with the image loaded at 200x160.
        ImageLoaderFactory.Companion.create(context).loadBitmap(logoUrl, new LoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                // These thumbnail bytes come from CommonUtils' compression of the loaded bitmap,
                // not from the PNG conversion the other WeChat methods use.
                wxMediaMessage.thumbData = CommonUtils.instance.compressToByteArray(result, 110);   // 小程序消息thumbData
                request.message = wxMediaMessage;
                iwxapi.sendReq(request);
            }

            @Override
            public void onFailure(String error) {
                // When the thumbnail cannot be loaded nothing is sent to WeChat; the user only
                // sees the failure toast.
                ToastUtils.showShort(R.string.foster_tip_share_family_fail);
            }
        }, 200, 160);
    }

    /**
     * 发送图片消息到微信的
     *
     * @param imagePath 分享本地图片
     * @param scene     场景设置
     */
    public static void shareImageFileToWeChat(final IWXAPI iwxapi, final String imagePath, final int scene) {
        // A path to a missing file returns without sending anything.
        if (new File(imagePath).exists()){
            try {
                // 新建一个WXImageObject对象
                Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath));
                // A file that does not decode to a bitmap also ends the call without a request.
                if (bitmap == null) return;
                WXImageObject imageObject = new WXImageObject(bitmap);
                // 新建一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage();
                // 设置文件
                msg.mediaObject = imageObject;
                // 设置略缩图
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                // recycle() must stay after the scaling above, which reads the source bitmap; the
                // 100x100 thumbnail ignores aspect ratio, so e.g. a 400x200 image is squeezed to
                // 100x100.
                bitmap.recycle();
                msg.thumbData = PetUtils.getInstance().bitmapToPngBytes(thumb, false);

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
            req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口，发送数据到微信
            iwxapi.sendReq(req);
            } catch (FileNotFoundException e) {
                // A FileNotFoundException is only printed, and no request goes out.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an in-memory bitmap as a WeChat image message with a 100x100 thumbnail; the caller's
     * bitmap is recycled during the call, so the caller must not draw or reuse it afterwards.
     */
    public static void shareBitmapToWeChat(final IWXAPI iwxapi, final Bitmap bitmap, final int scene) {
                // 新建一个WXImageObject对象
            WXImageObject imageObject = new WXImageObject(bitmap);
                // 新建一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage();
                // 设置文件
                msg.mediaObject = imageObject;
                // 设置略缩图
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                bitmap.recycle();
                msg.thumbData = PetUtils.getInstance().bitmapToPngBytes(thumb, false);

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
            req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口，发送数据到微信
            iwxapi.sendReq(req);
    }
    /**
     * Packs a web share into the Bundle keys that the QQ SDK's shareToQQ reads and reports the
     * outcome to the listener the caller passes in; req_type and cflag are fixed values.
     */
    public static void shareWebToQQ(Activity activity, com.tencent.tauth.Tencent mTencent, String url, String title, String content, String imageUrl, com.tencent.tauth.IUiListener iUiListener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // 分享的标题
        params.putString("title", title);
        // 分享的消息摘要
        params.putString("summary", content);
        // 点击消息后跳转的网页
        params.putString("targetUrl", url);
        // 图片的URL地址
        params.putString("imageUrl", imageUrl);
        // 应用名称
        params.putString("appName", App.getApplication().getString(R.string.app_name));
        params.putInt("cflag", 123);
        mTencent.shareToQQ(activity, params, iUiListener);
    }

    /**
     * Shares a local image file given by path under imageLocalUrl; unlike shareWebToQQ, the result
     * always goes to the app-wide AppState.qqShareListener.
     */
    public static void shareImageToQQ(Activity activity, com.tencent.tauth.Tencent mTencent, String imageUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // 分享图片的本地路径
        params.putString("imageLocalUrl", imageUrl);
        // 应用名称
        params.putString("appName", App.getApplication().getString(R.string.app_name));
        mTencent.shareToQQ(activity, params, AppState.qqShareListener);
    }

    /**
     * Shares a text-and-image message to Weibo; the image is either the launcher icon or one
     * loaded from imageUrl.
     */
    public static void shareWebToWeibo(Context context, WbShareHandler mShareHandler,String url, String title, String content, String imageUrl) {
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        TextObject textObject = new TextObject();
        textObject.title = title;
        // The URL is appended to the content with no separator, e.g. content "Look" and url "u"
        // give "Looku", and it is also set as the action URL.
        textObject.text = content + url;
        textObject.actionUrl = url;
        weiboMessage.textObject = textObject;
        final ImageObject imageObject = new ImageObject();
        // An empty imageUrl shares at once with the launcher icon; otherwise the share waits for a
        // 120x120 load, and a failed load shows a toast and shares nothing.
        if (imageUrl.isEmpty()) {
            imageObject.setImageObject(BitmapFactory.decodeResource(context.getResources(),  R.mipmap.ic_launcher));
            weiboMessage.imageObject = imageObject;
            //调用分享接口
            mShareHandler.shareMessage(weiboMessage, false);
        }
        else {
            ImageLoaderFactory.Companion.create(context).loadBitmap(imageUrl, new LoadCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap result) {
                    imageObject.setImageObject(result);
                    weiboMessage.imageObject = imageObject;
                    //调用分享接口
                    mShareHandler.shareMessage(weiboMessage, false);
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.showLong(R.string.base_error_image_resource);
                }
            }, 120, 120);
        }
    }

    /**
     * Image-only Weibo share with no text object; nothing is sent unless the URL loads at 120x120.
     */
    public static void shareImageToWeibo(Context context, WbShareHandler mShareHandler, String imageUrl) {
        final WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();//初始化微博的分享消息
        final ImageObject imageObject = new ImageObject();
        ImageLoaderFactory.Companion.create(context).loadBitmap(imageUrl, new LoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                imageObject.setImageObject(result);
                weiboMultiMessage.imageObject = imageObject;
                //调用分享接口
                mShareHandler.shareMessage(weiboMultiMessage, false);
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showLong(R.string.base_error_image_resource);
            }
        }, 120, 120);
    }

    /**
     * Shares an already decoded bitmap synchronously; unlike shareBitmapToWeChat, this method does
     * not recycle the bitmap.
     */
    public static void shareBitmapToWeibo(Context context, WbShareHandler mShareHandler, Bitmap bitmap) {
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        final ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        weiboMessage.imageObject = imageObject;
        //调用分享接口
        mShareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Reports a completed forward share to the backend and then shows either a reward toast or a
     * plain success toast.
     */
    public static void claimForwardReward() {
        // Logged-out users get the plain success toast with no network call, and the AppState
        // forward state is left untouched.
        if (!CommonUtils.instance.isLoggedIn()) {
            ToastUtils.showLong(R.string.base_tip_share_success);
            return;
        }
        // A new Retrofit instance is built on each call; it reuses ApiClient's HTTP client and
        // parses replies with Gson into ForwardCallbackData.
        retrofit2.Retrofit.Builder mBuilder=new retrofit2.Retrofit.Builder();
        mBuilder.baseUrl("https://papi.petapp.example/");
        mBuilder.client(ApiClient.getHttpClient());
        mBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        final ApiService2 apiService = mBuilder.build().create(ApiService2.class);
        // Without a stored auth_token the method returns silently: no request, no toast, and
        // AppState is not reset.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("auth_token"))){
            return;
        }
        // map is the shared AppState.forwardInfoParams itself, so the common params added next are
        // written into that shared map.
        Map<String,Object> map= AppState.forwardInfoParams;
        ApiClient.addCommonParams("2.0.2","forward/get_forward_info_callback",map);
        retrofit2.Call<ForwardCallbackData> call = apiService.forwardInterface(map);
        // enqueue runs the request asynchronously, so the toast and the reset of AppState happen
        // after this method has returned.
        call.enqueue(new retrofit2.Callback<ForwardCallbackData>() {
            @Override
            public void onResponse(retrofit2.Call<ForwardCallbackData> call, retrofit2.Response<ForwardCallbackData> response) {
                // For an HTTP error reply Retrofit's body() is null, which leads to the plain
                // success toast.
                ForwardCallbackData callbackData = response.body();
                // A reward needs code 0 and a positive score; e.g. code 0 with score 0 gets the
                // plain success toast. AppState.forwardRewardToastRes must hold a string resource
                // with a slot for the score by the time a rewarded reply arrives, since it is read
                // here before being reset to -1.
                if(null != callbackData && callbackData.getCode() == 0 && callbackData.getScore() > 0) {
                    App.showToast(App.getApplication().getString(AppState.forwardRewardToastRes,callbackData.getScore()));
                } else {
                    ToastUtils.showLong(R.string.base_tip_share_success);
                }

                // The shared forward-info params and reward toast resource are reset after every
                // reply, so the next share starts clean.
                AppState.forwardInfoParams.clear();
                AppState.forwardRewardToastRes=-1;
            }



            @Override
            public void onFailure(retrofit2.Call<ForwardCallbackData> call, Throwable t) {
                // On a network failure the error is only logged; no toast is shown, and the same
                // reset as in onResponse runs.
                LogUtils.e(t.toString());
                AppState.forwardInfoParams.clear();
                AppState.forwardRewardToastRes=-1;
            }
        });
    }


}
