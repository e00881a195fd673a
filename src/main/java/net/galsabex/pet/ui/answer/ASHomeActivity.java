/*
 * Runs the quiz home screen. It fetches round info over HTTP through the presenter, then fills the
 * award, balance, ranking and revive views from the reply. When a reply has is_end 2, it starts a
 * TCP client and a UDP task on a shared thread pool; both report back through app-local
 * broadcasts. The TCP "get_time" reply sets getTimeInfo, which attachPresenter and
 * CountdownHandler use to count down to the start and to open ASProcessActivity, with
 * processStarted limiting the automatic launches to one. Sharing downloads an invite image once,
 * then hands it to WeChat, QQ or Weibo by shareType, and onPause tears down receivers, clients,
 * pool and pending messages.
 */
package net.galsabex.pet.ui.answer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.AsGetTimeEntity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.UserInfo;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.answer.bean.AnswerInfoMsg;
import net.galsabex.pet.ui.answer.bean.PacketReceiveMsg;
import net.galsabex.pet.ui.answer.bean.PacketSendMsg;
import net.galsabex.pet.ui.answer.bean.ShareImgMsg;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.FileDownloader;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.InvitationImageUtils;
import net.galsabex.pet.utils.LoadingDialog;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.ShareUtils;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.weight.BottomMenuDialog;
import net.galsabex.pet.weight.BottomMenuHiddenInputDialog;
import net.galsabex.pet.weight.CircleImageView;

import com.dorvovex.common.image.ImageLoaderFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题首页
 */
public class ASHomeActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    /**
     * Set to this in initViews and used as the Context for intents, dialogs and image loaders, so
     * it is null before initViews runs.
     */
    public ASHomeActivity homeActivity;
    /**
     * Last parsed reply to the info request (id 0); null until the first reply arrives, which is
     * why click checks it before opening dialogs or the rule page.
     */
    public AnswerInfoMsg answerInfo;
    /**
     * Reply to the invite-code binding request (id 1); code 0 adds one revive to the count shown
     * on screen.
     */
    public BaseBean resurrectionResult;
    /**
     * One dialog reused for every refresh; detachPresenter shows it, and both showResult id 0 and
     * showError dismiss it.
     */
    LoadingDialog loadingDialog = new LoadingDialog();
    /**
     * Set from each TCP "get_time" broadcast and read by attachPresenter and CountdownHandler;
     * CountdownHandler subtracts one elapsed tick per second from start minus now, so these values
     * are compared as seconds.
     */
    public AsGetTimeEntity getTimeInfo;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.ranking)
    TextView ranking;
    @BindView(R.id.resurrection)
    TextView resurrection;
    @BindView(R.id.answer_title_layout)
    LinearLayout answer_title_layout;
    @BindView(R.id.answer_time_layout)
    LinearLayout answer_time_layout;
    @BindView(R.id.strat_time)
    TextView strat_time;
    @BindView(R.id.start_answer_text)
    TextView start_answer_text;
    @BindView(R.id.end_answer_text)
    TextView end_answer_text;
    @BindView(R.id.right_option)
    TextView right_option;
    @BindView(R.id.festival_image)
    ImageView festival_image;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout refreshlayout;
    @BindView(R.id.money_award)
    TextView money_award;
    @BindView(R.id.prize_award)
    ImageView prize_award;
    @BindView(R.id.to_day)
    TextView to_day;
    @BindView(R.id.award_type)
    TextView award_type;
    /**
     * Last reply to the share image request; its pic_url is also passed as is for Weibo sharing.
     */
    ShareImgMsg shareImgMsg;
    private IWXAPI wxApi;
    private Tencent qqTencent;
    private WbShareHandler weiboShareHandler;
    /**
     * Local file the invite image is downloaded to; WeChat and QQ sharing read the file from this
     * path.
     */
    String shareImagePath;
    /**
     * Share target chosen in the sheet: 0 WeChat friend, 1 WeChat moments, 2 QQ, 3 Weibo;
     * shareByType reads it once a download finishes.
     */
    int shareType;

    // 是否已下载分享图
    private boolean shareImageReady = false;
    // 标记是否跳转过流程页面
    private boolean processStarted = false;      //防止重复跳转

    // 倒计时计数
    private int countdownSeconds = 0;
    /**
     * Each tick adds one to countdownSeconds until the start button is shown.
     */
    private CountdownHandler countdownHandler = new CountdownHandler();       //倒计时更新计时状态显示

    /**
     * Created once and reused: a later startUdpClient only turns it back on with setRunning(true).
     */
    private UdpReceiverTask udpClient = null;
    /**
     * Runs the TCP client, the UDP task and every send; startHeartbeat treats a null or shut-down
     * pool as "clients not running" and builds a new one.
     */
    private ExecutorService executor = null;
    /**
     * These flags keep register and unregister paired, because unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    boolean udpReceiverRegistered = false;
    boolean tcpReceiverRegistered = false;
    TcpReceiver tcpReceiver = new TcpReceiver();
    TcpClient tcpClient;
    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * activity. Message 28 sends a "tcp_heart" ping carrying the current time and then schedules
     * itself again 30 seconds later, so one message keeps the heartbeat going until onPause clears
     * it.
     */
    Handler heartbeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 28) {
                JSONObject hJson = new JSONObject();
                try {
                    hJson.put("ping", System.currentTimeMillis());
                    hJson.put("ptype", "tcp_heart");
                    // The send is handed to the pool so it runs off the main thread.
                    executor.execute(() -> tcpClient.send(hJson.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rescheduled even when building the JSON failed, so one bad ping does not end the
                // heartbeat.
                heartbeatHandler.sendEmptyMessageDelayed(28, 30000);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_answer_home;
    }

    @Override
    protected void initViews() {
        homeActivity = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        // Starts the first info request, then sets up the three share SDKs; a pull-to-refresh
        // repeats the same request, and its reply stops the spinner in showResult or showError.
        detachPresenter();
        registerWeixin();
        initQqApi();
        initWeiboSdk();
        refreshlayout.setOnRefreshListener(() -> detachPresenter());
    }

    /**
     * Runs on each "get_time" reply: it restarts the countdown from zero and decides whether to
     * open ASProcessActivity now. Example: start 1000, now 900, down 120 gives a gap of 100, less
     * than 120, so the page opens; with down 60 nothing opens and CountdownHandler shows the start
     * button once the remaining gap falls to 60. A start not later than now means the round has
     * begun and the page opens at once; processStarted keeps either case to one launch.
     */
    public void attachPresenter() {
        countdownSeconds = 0;  // 重置计时
        // Dropping pending ticks before sending a new one keeps a single tick chain; two chains
        // would advance countdownSeconds twice a second.
        countdownHandler.removeMessages(0);
        countdownHandler.sendEmptyMessage(0);  // 开启每秒递增计时

        int start_time = getTimeInfo.getStart_time();
        int now_time = getTimeInfo.getNow_time();
        int down_time = getTimeInfo.getDown_time();

        if (start_time > now_time) {
            //如果服务器上现在的时间还没到活动开启时间
            if ((start_time - now_time) < (long) down_time) {
                //如果现在时间离活动开启时间的间隔小于下载时间
                if (!processStarted) {
                    // Request code 10 is what onActivityResult matches on.
                    startActivityForResult(new Intent(homeActivity, ASProcessActivity.class), 10);
                    processStarted = true;
                }
            }
        } else {
            if (!processStarted) {
                startActivityForResult(new Intent(homeActivity, ASProcessActivity.class), 10);
                processStarted = true;
            }
        }
        // Widened to long for the PetUtils helpers. The day label shows the "today" string when
        // start falls on the same day as the server's now, otherwise a month-and-day date, and the
        // time label shows HH:mm.
        long startLong = start_time;
        if (PetUtils.getInstance().isSameDay(now_time, startLong)) {
            to_day.setText(getString(R.string.to_day));
        } else {
            to_day.setText(PetUtils.getInstance().formatTimestamp(startLong, "M月d日"));
        }

        strat_time.setText(PetUtils.getInstance().formatTimestamp(startLong, "HH:mm"));
    }

    /**
     * Shows the loading dialog and sends the info request with the stored auth token; the reply
     * comes back to showResult with id 0, or to showError.
     */
    public void detachPresenter() {
        loadingDialog.setContext(homeActivity);
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));

        ApiClient.buildUrl("2.3.0", "questions/get_answer_info", map);
        ((MobileAttributionPresenterImpl) presenter).requestAnswer(map, 0);
    }

    /**
     * Asks for the invite image of the current round; the reply reaches showResult id 2, which
     * downloads it and then shares by the shareType set before this call. answerInfo must be
     * non-null here, and the share sheet is only reached through click after that check.
     */
    public void requestShareReward() {
        // 请求分享邀请图片
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("answer_id", answerInfo.getAnswer_id());
        map.put("winning_type", 0);
        ((MobileAttributionPresenterImpl) presenter).requestShareImage(map, 2);
    }

    /**
     * id selects the request being answered: 0 round info, 1 invite-code binding, 2 share image.
     */
    @Override
    public void showResult(final String result, int id) {
        switch (id) {
            case 2:
                //分享获取邀请朋友图片
                shareImgMsg = GsonUtils.fromJson(result, ShareImgMsg.class);
                // Needs a parsed reply with code 0 and a non-empty URL; otherwise nothing happens
                // and no message is shown.
                if (shareImgMsg != null && shareImgMsg.getCode() == 0
                        && !TextUtils.isEmpty(shareImgMsg.getPic_url())) {
                    if (shareImgMsg.getCode() == 0) {
                        downloadShareImage(shareImgMsg.getPic_url());
                    }
                }
                break;
            case 1:
                // An empty reply is ignored without any message.
                if (!TextUtils.isEmpty(result)) {
                    resurrectionResult = GsonUtils.fromJson(result, BaseBean.class);
                    if (resurrectionResult.getCode() != 0) {
                        ToastUtils.showLong(resurrectionResult.getMessage());
                    } else {
                        // On success the local count goes up by one rather than being fetched
                        // again, e.g. 2 becomes 3, and the label is redrawn.
                        answerInfo.getUser().setResurrection(answerInfo.getUser().getResurrection() + 1);
                        resurrection.setText(getString(R.string.answer_format_resurrection_num, answerInfo.getUser().getResurrection()));
                        ToastUtils.showLong(resurrectionResult.getMessage());
                    }
                }
                break;
            case 0:
                // Loading indicators are reset before parsing, so they stop even when the body is
                // empty.
                loadingDialog.dismiss();
                if (refreshlayout.isRefreshing())
                    refreshlayout.setRefreshing(false);

                if (!TextUtils.isEmpty(result)) {
                    // The screen is redrawn from this reply; a non-zero code means there is no
                    // round, so only the waiting text and the user's stats are filled.
                    answerInfo = GsonUtils.fromJson(result, AnswerInfoMsg.class);
                    ImageLoaderFactory.Companion.create(homeActivity).loadImage(answerInfo.getFestival_image(), festival_image);
                    if (answerInfo.getCode() != 0) {
                        answer_title_layout.setVisibility(View.GONE);
                        answer_time_layout.setVisibility(View.GONE);
                        start_answer_text.setVisibility(View.GONE);
                        end_answer_text.setVisibility(View.VISIBLE);
                        //暂无答题
                        right_option.setText("");
                        right_option.setEnabled(false);
                        ImageLoaderFactory.Companion.create(homeActivity).loadImage(answerInfo.getFestival_image(), festival_image);
                        end_answer_text.setText(getString(R.string.wait_half_jiff)+"\n"+getString(R.string.next_issue));
                        ImageLoaderFactory.Companion.create(homeActivity).loadImage(answerInfo.getUser().getAvatar(), avatar);
                        if (!TextUtils.isEmpty(answerInfo.getUser().getBalance())) {
                            balance.setText(getString(R.string.renminbi) + answerInfo.getUser().getBalance());
                        }
                        ranking.setText(answerInfo.getUser().getRanking());
                        resurrection.setText(getString(R.string.answer_format_resurrection_num, answerInfo.getUser().getResurrection()));
                    } else {
                        // Award type "1" is cash, shown through formatPlayCount; any other value
                        // hides the money text and shows the prize image instead.
                        if ("1".equals(answerInfo.getAward_type())) {
                            award_type.setText(getString(R.string.bonus));
                            money_award.setText(PetUtils.getInstance().formatPlayCount(answerInfo.getMoney_award()));
                        } else {
                            award_type.setText(getString(R.string.prize));
                            money_award.setVisibility(View.GONE);
                            prize_award.setVisibility(View.VISIBLE);
                            ImageLoaderFactory.Companion.create(homeActivity).loadImage(answerInfo.getPrize_award(), prize_award);
                        }
                        ImageLoaderFactory.Companion.create(homeActivity).loadAvatar(answerInfo.getUser().getAvatar(), avatar);
                        if (!TextUtils.isEmpty(answerInfo.getUser().getBalance())) {
                            balance.setText(getString(R.string.renminbi) + answerInfo.getUser().getBalance());
                        }
                        ranking.setText(answerInfo.getUser().getRanking());
                        resurrection.setText(getString(R.string.answer_format_resurrection_num, answerInfo.getUser().getResurrection()));
                        // is_end 1 opens the process page once, 2 starts the live clients and
                        // enables the rule button, and any other value shows the waiting state.
                        switch (answerInfo.getIs_end()) {
                            case 1:
                                if (!processStarted) {
                                    startActivityForResult(new Intent(homeActivity, ASProcessActivity.class), 10);
                                    processStarted = true;
                                }
                                break;
                            case 2:
                                // Safe to reach on every refresh: if the pool is still live,
                                // startHeartbeat only asks for the time again.
                                startHeartbeat();
                                right_option.setText(getString(R.string.rule));
                                right_option.setEnabled(true);
                                break;
                            default:
                                right_option.setText("");
                                right_option.setEnabled(false);
                                answer_title_layout.setVisibility(View.GONE);
                                answer_time_layout.setVisibility(View.GONE);
                                start_answer_text.setVisibility(View.GONE);
                                end_answer_text.setVisibility(View.VISIBLE);
                                end_answer_text.setText(getString(R.string.wait_half_jiff)+"\n"+getString(R.string.next_issue));
                                break;
                        }
                    }
                }
                break;
        }

    }

    @Override
    public void showError(String errMsg) {
        // Only resets the loading indicators; whatever the screen showed before stays as it was.
        loadingDialog.dismiss();
        if (refreshlayout.isRefreshing())
            refreshlayout.setRefreshing(false);


    }

    /**
     * Builds the "get_time" request from the stored token, user id and nick name; missing user
     * info shows a toast and closes the activity. It is sent only when both the pool and the
     * client exist, and the reply arrives as a "get_time" broadcast to TcpReceiver.
     */
    public void sendGetTimeRequest() {
        JSONObject hJson = new JSONObject();
        try {
            String userStr = SPUtils.getInstance().getString("user_info", "");
            if (TextUtils.isEmpty(userStr)) {
                ToastUtils.showLong(getString(R.string.login_invalid));
                finish();
                return;
            }
            UserInfo userInfo = GsonHolder.getGson().fromJson(userStr, UserInfo.class);
            hJson.put("req", "get_time");
            hJson.put("ptype", "get_time");
            hJson.put("auth_token", SPUtils.getInstance().getString("auth_token", ""));
            hJson.put("user_id", SPUtils.getInstance().getString("user_id", ""));
            hJson.put("nick_name", userInfo.getNick_name());
            if (executor != null && tcpClient != null) {
                executor.execute(() -> tcpClient.send(hJson.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startHeartbeat() {
        // While the clients run (a refresh or a round change), only the time is asked again.
        // onPause shuts the pool down with shutdownNow, so a later start makes a fresh one.
        if (executor != null && !executor.isShutdown()) {
            sendGetTimeRequest();
            return;
        }
        // The pool must exist first, because both start methods submit their tasks to it.
        executor = Executors.newCachedThreadPool();
        startTcpClient();
        startUdpClient();
    }

    /**
     * The receiver is registered before the client is submitted, so broadcasts sent soon after
     * start, such as the connect success that triggers the first time request, already have a
     * receiver.
     */
    private void startTcpClient() {
        // 注册TCP接收器（无论TcpClient是否存在都需要注册）
        IntentFilter tcpFilter = new IntentFilter("tcpClientReceiver");
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from the app itself.
        ContextCompat.registerReceiver(this, tcpReceiver, tcpFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        tcpReceiverRegistered = true;
        if (tcpClient == null) {
            tcpClient = new TcpClient();
        } else {
            // An existing client, stopped by onPause, is restarted before being submitted again.
            tcpClient.start(); // 已存在时重新启动
        }

        executor.execute(tcpClient);
        // The first heartbeat goes out 30 seconds after start; clearing any pending 28 avoids
        // running two heartbeat chains.
        heartbeatHandler.removeMessages(28);
        heartbeatHandler.sendEmptyMessageDelayed(28, 30000); // 30 秒后发送心跳
    }

    /**
     * Registers the UDP receiver, runs the task on the pool, then starts the message-23 polling
     * loop.
     */
    private void startUdpClient() {
        IntentFilter intentFilter = new IntentFilter("udpRcvMsg");
        ContextCompat.registerReceiver(this, udpReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        udpReceiverRegistered = true;

        if (udpClient == null) {
            udpClient = new UdpReceiverTask(homeActivity);
        } else {
            udpClient.setRunning(true);
        }

        executor.execute(udpClient);
        // 启动数据包轮询任务
        messageHandler.removeMessages(23);
        messageHandler.sendEmptyMessage(23);
    }

    /**
     * Forwards each "udpRcvMsg" extra to messageHandler as message 21, so parsing and the
     * follow-up request run on the handler's thread.
     */
    private BroadcastReceiver udpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("udpRcvMsg")) {
                Message message = new Message();
                message.obj = intent.getStringExtra("udpRcvMsg");
                message.what = 21;
                messageHandler.sendMessage(message);
            }
        }
    };

    private AnswerMessageHandler messageHandler = new AnswerMessageHandler(this);

    // 注册微信
    private void registerWeixin() {
        // The WeChat API is created and then registered with the same app id; ShareUtils uses
        // wxApi for both WeChat targets.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Each call starts a new thread that sends one empty packet through udpClient; the loop body
     * runs once because isRun is cleared after the first send. Message 23 repeats this every 10
     * seconds, so each poll gets its own thread.
     */
    private void startPacketPolling() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isRun = true;
                while (isRun) {
                    if (isRun) {
                        sendPacketMessage("");
                    } else {
                        break;
                    }
                    isRun = false;
                }
            }
        }).start();
    }

    /**
     * Builds a PacketSendMsg from the stored token, user id, nick name and the given text,
     * serialises it with Gson and sends it through udpClient, which startUdpClient sets before
     * polling begins. Missing user info shows a toast and finishes the activity instead.
     */
    private void sendPacketMessage(String betNumber) {
        String userStr = SPUtils.getInstance().getString("user_info", "");
        if (TextUtils.isEmpty(userStr)) {
            ToastUtils.showLong(getString(R.string.login_invalid));
            finish();
            return;
        }
        UserInfo userInfo = GsonUtils.fromJson(userStr, UserInfo.class);
        PacketSendMsg packetSendMsg = new PacketSendMsg();
        packetSendMsg.setAuth_token(SPUtils.getInstance().getString("auth_token", ""));
        packetSendMsg.setNick_name(userInfo.getNick_name());
        packetSendMsg.setUser_id(SPUtils.getInstance().getString("user_id", ""));
        packetSendMsg.setMessage(betNumber);
        udpClient.send(GsonHolder.getGson().toJson(packetSendMsg));
    }

    /**
     * Dispatches on view id. edit_code, invite_friends and right_option do nothing until
     * answerInfo has arrived, and start_answer_text opens the process page without checking
     * processStarted.
     */
    void click(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.edit_code:
                if (answerInfo == null) break;
                showInviteCodeDialog();
                break;
            case R.id.invite_friends:
                if (answerInfo == null) break;
                showShareDialog();
                break;
            case R.id.ranking_layout:
                startActivity(new Intent(homeActivity, ASRankingActivity.class));
                break;
            case R.id.right_option:
                if (answerInfo == null) break;
                intent = new Intent(homeActivity, ASRuleActivity.class);
                // Answer type "1" passes flag 1 to the rule page; any other value passes 2.
                if ("1".equals(answerInfo.getAnswer_type())) {
                    intent.putExtra("flag", 1);
                } else {
                    intent.putExtra("flag", 2);
                }
                startActivity(intent);
                break;
            case R.id.start_answer_text:
                startActivityForResult(new Intent(homeActivity, ASProcessActivity.class), 10);
                break;
            case R.id.head_common_back:
                finish();
                break;
        }
    }

    // 显示邀请码输入
    public void showInviteCodeDialog() {
        // Confirm trims the code and ignores an empty one; otherwise it sends the binding request
        // as id 1 and closes the sheet without waiting, so the result toast comes later from
        // showResult.
        BottomMenuHiddenInputDialog mBottomSheetDialog = new BottomMenuHiddenInputDialog(homeActivity, R.style.ActionSheetDialogStyle2);
        @SuppressLint("InflateParams")
        View mView = getLayoutInflater().inflate(R.layout.dialog_answer_edit_invite_code, null, false);
        /*****************************初始化控件**********************************/
        EditText mEdt_code = (EditText) mView.findViewById(R.id.edit_invitation_code);
        mView.findViewById(R.id.close).setOnClickListener((View view) -> mBottomSheetDialog.dismiss());
        mView.findViewById(R.id.confirm).setOnClickListener((View view) -> {
            String code = mEdt_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) return;
            Map<String, Object> map = new HashMap<>();
            map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
            map.put("invitation_code", code);
            ApiClient.buildUrl("2.3.0","questions/user_binding_invitation_code", map);
            ((MobileAttributionPresenterImpl) presenter).requestAnswer(map, 1);
            mBottomSheetDialog.dismiss();
        });

        mBottomSheetDialog.setEditText(mEdt_code);
        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.show();
    }

    public void showShareDialog() {
        // Each of the four buttons reacts only to the first click in any two seconds, records
        // shareType and asks for storage permission. Once granted, it shares the downloaded image
        // or requests one first; granted and denied both close the sheet.
        BottomSheetDialog mBottomSheetDialog = new BottomMenuDialog(homeActivity);
        @SuppressLint("InflateParams")
        View mView = getLayoutInflater().inflate(R.layout.dialog_answer_share_invite_code, null, false);
        /*****************************初始化控件**********************************/
        TextView mTv_code = (TextView) mView.findViewById(R.id.invitation_code);
        mTv_code.setText(answerInfo.getInvitation_code());

        //---------------------关闭按钮---------------------
        mView.findViewById(R.id.close).setOnClickListener((View view) -> {
            mBottomSheetDialog.dismiss();
        });

        //---------------------微信好友---------------------
        View mCon_weixin = mView.findViewById(R.id.weixin_share);
        RxView.clicks(mCon_weixin).throttleFirst(2L, TimeUnit.SECONDS).subscribe((Consumer<Object>) value -> {
            // Set before the permission request, so shareByType uses this target if a download is
            // still needed.
            shareType = 0;
            PermissionRequest g = AndPermission.with(homeActivity)
                    .runtime().permission(Permission.WRITE_EXTERNAL_STORAGE);
            g.onGranted(list -> {
                // Only a successful download sets this flag, and it stays true, so later shares
                // reuse the same file.
                if (shareImageReady) {
                    //分享图片已下载，直接分享
                    ShareUtils.shareImageFileToWeChat(wxApi, shareImagePath, 0);
                } else {
                    //未下载分享图片，先请求接口获取图片URL并下载
                    requestShareReward();
                }
                mBottomSheetDialog.dismiss();
            });
            g.onDenied(list -> {
                mBottomSheetDialog.dismiss();
            });
            g.start();
        });

        //---------------------微信朋友圈---------------------
        View mWifi = mView.findViewById(R.id.pengyouquan_share);
        RxView.clicks(mWifi).throttleFirst(2L, TimeUnit.SECONDS).subscribe((Consumer<Object>) value -> {
            shareType = 1;
            PermissionRequest g = AndPermission.with(homeActivity)
                    .runtime().permission(Permission.WRITE_EXTERNAL_STORAGE);
            g.onGranted(list -> {
                if (shareImageReady) {
                    ShareUtils.shareImageFileToWeChat(wxApi, shareImagePath, 1);
                } else {
                    requestShareReward();
                }
                mBottomSheetDialog.dismiss();
            });
            g.onDenied(list -> {
                mBottomSheetDialog.dismiss();
            });
            g.start();
        });

        //---------------------QQ好友---------------------
        View mCircle = mView.findViewById(R.id.qq_share);
        RxView.clicks(mCircle).throttleFirst(2L, TimeUnit.SECONDS).subscribe((Consumer<Object>) value -> {
            shareType = 2;
            PermissionRequest g = AndPermission.with(homeActivity)
                    .runtime().permission(Permission.WRITE_EXTERNAL_STORAGE);
            g.onGranted(list -> {
                if (shareImageReady) {
                    ShareUtils.shareImageToQQ(homeActivity, qqTencent, shareImagePath);
                } else {
                    requestShareReward();
                }
                mBottomSheetDialog.dismiss();
            });
            g.onDenied(list -> {
                mBottomSheetDialog.dismiss();
            });
            g.start();
        });

        //---------------------微博---------------------
        View mMoments = mView.findViewById(R.id.weibo_share);
        RxView.clicks(mMoments).throttleFirst(2L, TimeUnit.SECONDS).subscribe((Consumer<Object>) value -> {
            shareType = 3;
            PermissionRequest g = AndPermission.with(homeActivity)
                    .runtime().permission(Permission.WRITE_EXTERNAL_STORAGE);
            g.onGranted(list -> {
                if (shareImageReady) {
                    // Weibo is given the remote image URL, not the local file.
                    ShareUtils.shareImageToWeibo(homeActivity, weiboShareHandler, shareImgMsg.getPic_url());
                } else {
                    requestShareReward();
                }
                mBottomSheetDialog.dismiss();
            });
            g.onDenied(list -> {
                mBottomSheetDialog.dismiss();
            });
            g.start();
        });

        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.show();
    }

    /**
     * Downloads to the path from InvitationImageUtils; on success it marks the image ready and
     * shares at once by the current shareType, and on error it clears the flag and shows a toast.
     */
    public void downloadShareImage(String shareImgUrl) {
        shareImagePath = InvitationImageUtils.getInvitationImagePath();
        FileDownloader fileDownloader = new FileDownloader(shareImgUrl, shareImagePath, new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess() {
                shareImageReady = true;
                shareByType(shareType);
            }

            @Override
            public void onError() {
                shareImageReady = false;
                ToastUtils.showLong(getString(R.string.get_share_img_fail));
            }
        });
        fileDownloader.start();
    }

    /**
     * 初始化 qq
     */
    public void initQqApi() {

        // Uses the application context, not the activity, for the QQ instance.
        qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /**
     * 初始化 weibo
     */
    public void initWeiboSdk() {
        //初始化微博的分享SDK
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://www.petapp.example/",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        // The handler is created only once, but registerApp runs on every call.
        if (weiboShareHandler == null) {
            weiboShareHandler = new WbShareHandler(homeActivity);
        }
        weiboShareHandler.registerApp();
    }


    // 处理从流程页面返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the process page switches to the same waiting layout as the default
        // is_end case; processStarted stays true, so the page does not open again by itself.
        if (requestCode == 10 && resultCode == 1) {
            // 从流程页面返回，更新UI为等待中
            right_option.setText("");
            right_option.setEnabled(false);
            answer_title_layout.setVisibility(View.GONE);
            answer_time_layout.setVisibility(View.GONE);
            start_answer_text.setVisibility(View.GONE);
            end_answer_text.setVisibility(View.VISIBLE);
            end_answer_text.setText(getString(R.string.wait_half_jiff)+"\n"+getString(R.string.next_issue));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the countdown is cleared here; the other handlers, receivers and clients are
        // already stopped in onPause.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Each tick compares the remaining gap, start minus now minus elapsed seconds, with down_time.
     * Example: start 1000, now 700, down 120; the tick at countdownSeconds 180 gives 120, which is
     * not above 120, so it stops and shows the start button, while earlier ticks reschedule after
     * one second and add one. It changes views only and never opens the process page.
     */
    class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //获取时差
                int start_time = getTimeInfo.getStart_time();
                int now_time = getTimeInfo.getNow_time();
                int down_time = getTimeInfo.getDown_time();
                //判断是否小于下载时间
                int tempTime = start_time - now_time - countdownSeconds;
                // Once the gap reaches the download window the chain ends, and the start button
                // replaces the title and time rows.
                if (tempTime <= down_time) {
                    removeMessages(0);
                    answer_title_layout.setVisibility(View.GONE);
                    answer_time_layout.setVisibility(View.GONE);
                    start_answer_text.setVisibility(View.VISIBLE);
                    end_answer_text.setVisibility(View.GONE);
                    return;
                }
                sendEmptyMessageDelayed(0, 1000);
                countdownSeconds++;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Receivers are unregistered first so no broadcast arrives while the clients are being
        // stopped.
        if (udpReceiver != null && udpReceiverRegistered) {
            unregisterReceiver(udpReceiver);
            udpReceiverRegistered = false;
        }
        // 注销 TCP 接收器
        if (tcpReceiver != null && tcpReceiverRegistered) {
            unregisterReceiver(tcpReceiver);
            tcpReceiverRegistered = false;
        }
        if (tcpClient != null) {
            tcpClient.stop();
        }
        if (udpClient != null) {
            udpClient.setRunning(false);
            // shutdownNow interrupts the pool's threads and leaves it shut down, which makes the
            // next startHeartbeat build a new pool; udpClient is only set after startHeartbeat has
            // created a pool, so executor is set here.
            executor.shutdownNow(); // 确保UDP任务停止
        }
        // Clears pending 21 and 23 messages, which ends the 10-second polling loop.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (heartbeatHandler != null) {
            heartbeatHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        // Resuming does not restart the clients; they start again when an info reply has is_end 2.
        super.onResume();
    }

    /**
     * Message 21 parses a UDP packet, and code 2 with status "1" repeats the info request through
     * the activity's presenter. Message 23 starts one poll and schedules the next one ten seconds
     * later.
     */
    private class AnswerMessageHandler extends Handler {
        AnswerMessageHandler(ASHomeActivity activity) {
            WeakReference<ASHomeActivity> weakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21: {
                    String responseMsg = msg.obj.toString().trim();
                    PacketReceiveMsg packetReceiveMsg = GsonHolder.getGson().fromJson(responseMsg,
                            PacketReceiveMsg.class);
                    if (packetReceiveMsg.getCode() == 2 && packetReceiveMsg.getStatus().equals("1")) {
                        // 重新查询答题信息
                        Map<String, Object> map = new HashMap<>();
                        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
                        ApiClient.buildUrl("2.3.0", "questions/get_answer_info", map);
                        ((MobileAttributionPresenterImpl) ASHomeActivity.this.presenter).requestAnswer(map, 0);
                    }
                }
                break;
                case 23:
                    startPacketPolling();
                    messageHandler.sendEmptyMessageDelayed(23, 10000); // 10秒后再次启动
                    break;
            }
        }
    }

    /**
     * Ignores broadcasts without an action or a type. "tcp_connect_success" asks for the time, and
     * "get_time" parses the payload extra into getTimeInfo and runs attachPresenter, so each reply
     * restarts the countdown.
     */
    private class TcpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String type = intent.getStringExtra("type");

            if (action == null || type == null) return;

            switch (action) {
                case "tcpClientReceiver":
                    switch (type) {
                        case "tcp_connect_success":
                            sendGetTimeRequest();
                            break;
                        case "get_time":
                            String tcpRcvMsg = intent.getStringExtra("tcpClientReceiver");
                            getTimeInfo = GsonUtils.fromJson(tcpRcvMsg, AsGetTimeEntity.class);
                            attachPresenter();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Uses the same numbering as shareType; any other value shares nothing.
     */
    public void shareByType(int type) {
        switch (type) {
            case 0:
                // 微信好友
                ShareUtils.shareImageFileToWeChat(wxApi, shareImagePath, 0);
                break;
            case 1:
                // 微信朋友圈
                ShareUtils.shareImageFileToWeChat(wxApi, shareImagePath, 1);
                break;
            case 2:
                // QQ
                ShareUtils.shareImageToQQ(homeActivity, qqTencent, shareImagePath);
                break;
            case 3:
                // 微博
                ShareUtils.shareImageToWeibo(homeActivity, weiboShareHandler, shareImgMsg.getPic_url());
                break;
        }
    }

}
