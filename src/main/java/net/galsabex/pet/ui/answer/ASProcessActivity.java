package net.galsabex.pet.ui.answer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorvovex.common.image.ImageLoaderFactory;
import com.dorvovex.common.log.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.UserInfo;
import net.galsabex.pet.ui.answer.adapter.WinnerAdapter;
import net.galsabex.pet.ui.answer.bean.AnswerInfoMsg;
import net.galsabex.pet.ui.answer.bean.GetQuestionResultMsg;
import net.galsabex.pet.ui.answer.bean.PacketReceiveMsg;
import net.galsabex.pet.ui.answer.bean.PacketSendTcpMsg;
import net.galsabex.pet.ui.answer.bean.PacketTCPMsg;
import net.galsabex.pet.ui.answer.bean.QuestionListMsg;
import net.galsabex.pet.ui.answer.bean.RankUserModel;
import net.galsabex.pet.ui.answer.bean.ReturnMsgModel;
import net.galsabex.pet.ui.answer.dialog.BonusDialogFragment;
import net.galsabex.pet.ui.answer.dialog.InputDialogFragment;
import net.galsabex.pet.ui.answer.dialog.MissDialogFragment;
import net.galsabex.pet.ui.answer.helper.AnswerSoundPlayer;
import net.galsabex.pet.ui.answer.helper.SoftKeyboardHelper;
import net.galsabex.pet.ui.answer.helper.TimeFormatter;
import net.galsabex.pet.ui.answer.helper.VibrateHelper;
import net.galsabex.pet.ui.answer.helper.VideoViewHelper;
import net.galsabex.pet.ui.answer.weight.CircleProgressView;
import net.galsabex.pet.ui.answer.weight.LoadingCustomView;
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment;
import net.galsabex.pet.utils.BitmapUtils;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.InvitationImageUtils;
import net.galsabex.pet.utils.ListDecoder;
import net.galsabex.pet.utils.ShareUtils;
import net.galsabex.pet.utils.json.GsonHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题进程的主活动
 */
public class ASProcessActivity extends BaseActivity<ASProcessPresenter> implements AnswerView, InputDialogFragment.CommentInputListener {
    /**
     * 回答的状态
     * 0：准备中
     * 1：回答中
     * 2：回答结束
     */
    private enum AnswerState {
        /**
         * Only the ordinal is kept, in the int field answerState. ANSWERING makes the countdown
         * player mute itself once prepared, and it is the state in which exitAnswer can open the
         * bonus dialog. OVER, set by showWinnerPage, makes onResume only show the cover image and
         * skip reconnecting.
         */
        NOT_STARTED, // 0
        ANSWERING, // 1
        OVER // 2
    }

    /**
     * Sound effects by id: 1 and 2 play for a right or wrong pick when results show, 3 for the
     * answering countdown, 4 when that countdown reaches its end, and 5 on the waiting screen.
     * onPause releases the player and initAnswerScreen gets it again.
     */
    private AnswerSoundPlayer audioPlayer;//音效播放
    /**
     * Built in onQuestionList, which appends the decoded items to question_list;
     * currentQuestionIndex indexes that list, and getTotal_question_count is compared with
     * currentQuestionIndex minus videoQuestionCount.
     */
    private QuestionListMsg questionList;
    /**
     * Holds the latest get_question_result reply. Message 1 sets it to null when a question's
     * answering stage opens. If no reply arrives before message 2, loadNextQuestion passes an
     * empty status, and handleQuestionStatus treats that as a network timeout.
     */
    private GetQuestionResultMsg answerResult;
    /**
     * Used only for a pre-start countdown of more than 12 seconds. Message 29 cancels it when the
     * countdown video takes over, and onPause cancels and clears it.
     */
    private CountDownTimer countDownTimer;
    private IWXAPI wxApi;// 微信分享用
    private Tencent tencentApi;// QQ分享用

    /**
     * Set to this in initAnswerScreen, which onResume runs before starting the sockets whose
     * replies lead to its use.
     */
    private Context appContext;//上下文
    /**
     * Created on first use by showBonusDialog and then reused.
     */
    private BonusDialogFragment bonusDialog;//红包的显示
    /**
     * Created on first use by showCommentInput and then reused; it reports back through
     * onCommentSubmit and onTextChange.
     */
    private InputDialogFragment inputDialog;//输入的自定义dialog

    /**
     * Sends a non-empty comment over UDP, clears the preview text and closes the dialog. An empty
     * comment keeps the dialog open and shows a toast instead.
     */
    @Override
    public void onCommentSubmit(String comment) {
        if(!TextUtils.isEmpty(comment)){
            presenter.sendUdpChat(executor, udpTask, comment);
            mAddCommentTv.setText("");
            inputDialog.dismissAllowingStateLoss();
        }else{
            ToastUtils.showShort(R.string.answer_tip_not_send_null);
        }
    }

    /**
     * Mirrors the draft into mAddCommentTv, which showCommentInput passes back as the dialog's
     * starting text, so reopening the dialog keeps the draft.
     */
    @Override
    public void onTextChange(String comment) {
        mAddCommentTv.setText(comment);
    }


    /**
     * Session info parsed in showAnswerInfo. attachPresenter lowers its local resurrection count
     * by one when a card is used, and postAnswer reads that count.
     */
    AnswerInfoMsg answerInfo;

    /**
     * Each block is a ViewStub inflated on first need; a stub still attached to a parent has not
     * been inflated yet, which is what every getParent() check before inflate() tests. Block 1 is
     * the pre-start countdown panel, 2 the layout shown before a video question, 3 the video
     * question player, 4 the question number label, 5 the question and options, 6 the winner page
     * and 7 the resurrection notice.
     */
    ViewStub id_answer_process_block_1;
    ViewStub id_answer_process_block_2;
    ViewStub id_answer_process_block_3;
    ViewStub id_answer_process_block_4;
    ViewStub id_answer_process_block_5;
    ViewStub id_answer_process_block_6;
    ViewStub id_answer_process_block_7;
    LinearLayout id_comment_lin;
    ScrollView id_comment_scrollview;
    /**
     * One VideoView serves as the screen background: the cover image covers it in mode 0, it plays
     * the countdown clip in mode 1, and it plays the clip that repeats on the winner page in mode
     * 2 (see setVideoMode).
     */
    VideoView id_count_time_player;
    ImageView id_cover_image;
    ImageView id_fuhuodan_iv;
    TextView id_fuhuodan_tx;
    LinearLayout id_input_comment_lin;
    TextView id_join_count_tx;
    /**
     * Text of the comment entry row: tapping it opens the input dialog, and it holds the current
     * draft.
     */
    TextView mAddCommentTv;
    ProgressBar progressbar;
    View view_edit_bg;

    TextView activityPeopleTv;
    TextView questionTitleTv;
    TextView questionOrderNumberTv;
    CircleProgressView countProgressView;
    LinearLayout selectLayout;
    ImageView rightWrongIv;
    TextView witnessTv;
    ConstraintLayout titlePanel;
    ImageView adImage;
    TextView questionOrderTv;
    /**
     * Player for video questions, inflated with block 3. Message 8 plays it, prepareNextVideo
     * preloads the next clip into it, and message 7 and onPause release it.
     */
    ASVideoPlayer questionPlayer;
    TextView questionVideoSignTv;
    LinearLayout block3Layout;
    RelativeLayout watchVideoLayout;
    TextView rewardTv;
    TextView bonusTv;
    TextView contentTv;
    TextView countTimeTv;
    ImageView prizeImage;
    LinearLayout block1Root;
    FrameLayout resurrectionLayout;
    RecyclerView winnerRecycler;
    TextView noWinnerTv;
    TextView winnerCountTv;
    RelativeLayout winnerLayout;
    ImageView winnerActionIv;
    TextView winnerBackLookTv;

    /**
     * Mode last passed to setVideoMode. When a clip completes, the listener replays mode 2 and
     * otherwise drops back to mode 0.
     */
    private int playMode = 0;
    /**
     * Keeps the last-three-seconds vibration from restarting on every 50 ms tick of message 3.
     */
    private boolean vibrating = false;
    private int totalQuestionCount = 0;
    /**
     * Starts at -1, so the first loadNextQuestion moves it to 0. It counts both text and video
     * questions.
     */
    private int currentQuestionIndex = -1;
    /**
     * Video questions passed so far. currentQuestionIndex minus this gives the position among the
     * text questions, which checkQuestionEnd and postAnswer use.
     */
    private int videoQuestionCount = 0; // 视频问题数量
    /**
     * Set when an option is tapped or the answering time runs out, so the same question cannot be
     * submitted twice; resetViews clears it.
     */
    private boolean hasAnswered = false; // 是否回答过
    /**
     * Id of the tapped option, or "0" when time ran out with nothing tapped. attachPresenter
     * compares it with each option's tag.
     */
    private String selectedAnswerId = "";
    private int questionNumber = 0;
    private String questionId = "";
    private String answerId = "";
    private String rightAnswerId = "";
    private boolean isAnswerRight = false;// 是否答对
    /**
     * Set once the server reports that a card was used; after that, postAnswer never asks for
     * another card.
     */
    private boolean usedResurrection = false;// 是否使用过复活
    /**
     * Applies to the current answer only. It is reset on each post_user_answer reply, and when it
     * is true attachPresenter shows the resurrection notice.
     */
    private boolean useResurrection = false;// 是否使用复活卡
    private int answerState = AnswerState.NOT_STARTED.ordinal();
    /**
     * True once the user is out, has missed a question or joined late. Options are then shown
     * without tap listeners, and results go through detachPresenter.
     */
    private boolean isAnswerOver = false;
    private QuestionListMsg.ItemData currentItem = null;
    /**
     * Milliseconds left in the stage that seekToCurrentQuestion lands in.
     */
    private long pendingDelay = 0L;
    private final long[] stageDurations = {3000L, 10000L, 2000L, 5000L};//各答题阶段的时长（毫秒）：题号、10秒作答、等结果、看结果（共20秒一题）
    /**
     * A window in milliseconds that loadNextQuestion sets to 21000 and onTextQuestionMissed
     * shortens by the stages already passed.
     */
    private long answerLimitMillis = 0L;
    /**
     * Time the last question was shown; it is used only to log stage timings.
     */
    private long startTime = 0L;
    // 加载动画
    private LoadingNormalDialogFragment loadingDialog = new LoadingNormalDialogFragment();
    /**
     * Intent flag. When it is set and the poster file exists, shareAnswer shares that file instead
     * of uploading a new poster.
     */
    private boolean hasLocalImage = false;
    /**
     * These flags make sure onPause unregisters only receivers that onResume registered, because
     * unregistering a receiver that is not registered throws.
     */
    private boolean tcpReceiverRegistered = false;
    private boolean udpReceiverRegistered = false;

    int isEnd = -1;//答题状态 2：正在进行中
    /**
     * The server times are in seconds; showCountDown and seekToCurrentQuestion multiply their
     * differences by 1000 to get milliseconds.
     */
    long downTime = -1L;//开始前多久之内可以进入倒计时
    long serverStartTime = -1L;//答题开始时间
    long nowTime = -1L;//服务器当前时间
    long millisecond;
    /**
     * Seconds from nowTime to serverStartTime, worked out in showCountDown.
     */
    private long remainingTime;//距离开始的剩余时间
    /**
     * Ring position in milliseconds within the 10000 ms answering stage, advanced by 50 on each
     * tick of message 3. It starts at 1000 for a normal start and later for a late joiner (see
     * message 1).
     */
    private int progressMillis = 1000;//倒计时进度（毫秒）


    /**
     * All timing runs through this handler on the main thread. Message codes: 0 countdown tick, 1
     * open answering, 2 next question, 3 ring tick, 4 fetch result, 5 show result, 6 hide
     * resurrection notice, 7 video question done, 8 play video question, 21 UDP packet, 22 show
     * cover, 23 UDP heartbeat, 25 and 26 show and hide the progress bar, 27 server times, 28 TCP
     * heartbeat, 29 hand the countdown to the video. The three switches cover separate codes, so
     * each message acts only once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Tick from the pre-start CountDownTimer, carrying the milliseconds left in its
                // data bundle.
                case 0://自已定义的倒计时

                    long millisUntilFinished = msg.getData().getLong("millisUntilFinished");
                    // The window is one second wide, matching the one-second tick, so the tick
                    // that lands between 10 and 11 seconds hands over to message 29 instead of
                    // updating the label.
                    if (millisUntilFinished >= 10000 && millisUntilFinished < 11000) {
                        // 切换到倒计时视频
                        Message message = new Message();
                        message.obj = millisUntilFinished;
                        message.what = 29;
                        // 发送消息
                        handler.sendMessage(message);
                    } else {
                        // 转换显示时间
                        String transformTime = TimeFormatter.formatTime(millisUntilFinished / 1000);
                        countTimeTv.setText(transformTime);
                    }
                    break;
                // Opens the answering stage of a text question, after its 3000 ms number stage.
                // Message 4 is scheduled for the end of answering plus the 2000 ms wait, so on a
                // normal start it fires 12000 ms later.
                case 1:
                    // arg1, when set, is what is left of the answering stage for a user who joins late.
                    handler.sendEmptyMessageDelayed(4, (msg.arg1 != 0 ? msg.arg1 : stageDurations[1]) + stageDurations[2]);
                    long time2 = System.currentTimeMillis();
                    Logger.instance.logDebug("ASProcessActivity 记录时间", "开始10秒倒计时 当前时间 " + time2);
                    if (startTime != 0) {
                        Logger.instance.logDebug("ASProcessActivity 记录时间", "开始10秒倒计时 用时秒数 " + (time2 - startTime) / 1000f);
                    }

                    questionOrderTv.setVisibility(View.GONE);
                    // Cleared so that a result left over from the last question cannot be taken
                    // for this one when message 2 checks it.
                    answerResult = null;
                    QuestionListMsg.ItemData itemData = (QuestionListMsg.ItemData) msg.obj;
                    showQuestionContent(itemData.getQuestion());
                    int offsetTime = msg.arg1;
                    progressMillis = 1000;
                    // For a late joiner, arg1 is the time left in the answering stage, so the ring
                    // starts nearer the end. For example, 6000 ms left gives 10000 - (6000 + 1000)
                    // = 3000, and message 3 then walks from 3000 to 10000.
                    if (offsetTime != 0) {
                        progressMillis = (int) stageDurations[1] - (offsetTime + progressMillis);
                    }
                    // 播放10秒倒计时音乐
                    audioPlayer.play(3);
                    // Starts the ring loop; message 3 then reschedules itself every 50 ms.
                    handler.sendEmptyMessage(3);
                    break;
                case 2:
                    loadNextQuestion(0);
                    break;
                // Ring loop: it runs while progressMillis is at most 10000. From the normal start
                // of 1000 that is 181 ticks, about nine seconds.
                case 3:
                    if (progressMillis <= (int) stageDurations[1]) {
                        handler.sendEmptyMessageDelayed(3, 50);
                        // From 7000 on, which is the last three seconds of the stage, the ring
                        // turns scarlet and the vibration starts once.
                        if (progressMillis >= stageDurations[1] - 3000) {
                            countProgressView.setmRingColor(getResources().getColor(R.color.scarlet));
                            if (!vibrating) {
                                vibrating = true;
                                // 震动
                                VibrateHelper.vibrate(ASProcessActivity.this, new long[]{0, 200, 800}, 0);
                            }
                            // At the end of the stage the vibration stops and sound 4 plays. The
                            // next tick goes past 10000 and takes the else branch.
                            if (progressMillis >= stageDurations[1]) {
                                vibrating = false;
                                VibrateHelper.cancel(ASProcessActivity.this);
                                audioPlayer.play(4);
                            }
                        }
                        countProgressView.setProgress(progressMillis);
                        progressMillis = progressMillis + 50;
                    } else {
                        // The loop ends here: the countdown sounds and the vibration stop, and no
                        // further tick is queued.
                        AnswerSoundPlayer.stop(3);
                        AnswerSoundPlayer.stop(4);
                        vibrating = false;
                        VibrateHelper.cancel(ASProcessActivity.this);
                        handler.removeMessages(3);
                        // A user still in the game who tapped nothing submits answer id "0".
                        // hasAnswered is set afterwards, so a late tap cannot submit again.
                        if (!isAnswerOver && !hasAnswered) {
                            // 超时未作答，提交空答案
                            selectedAnswerId = "0";
                            postAnswer();
                        }
                        hasAnswered = true;
                    }

                    break;
                // Fetch-result stage. The next question (message 2) is scheduled 5000 ms out
                // before the request goes, so it comes on time whether or not a reply arrives.
                case 4:
                    handler.sendEmptyMessageDelayed(2, stageDurations[3]);
                    long time = System.currentTimeMillis();
                    Logger.instance.logDebug("ASProcessActivity 记录时间", "开始获取答题结果 当前时间 " + time);
                    if (startTime != 0) {
                        Logger.instance.logDebug("ASProcessActivity 记录时间", "开始获取答题结果 用时秒数 " + (time - startTime) / 1000f);
                    }
                    requestQuestionResult();
                    break;
                // Sent when the get_question_result reply arrives. It preloads the next question's
                // video and then draws the results for a player (attachPresenter) or for a
                // spectator (detachPresenter).
                case 5:
                    prepareNextVideo();
                    if (!isAnswerOver) {
                        attachPresenter();
                    } else {
                        detachPresenter();
                    }
                    break;
                // Hides the resurrection notice 2000 ms after attachPresenter shows it.
                case 6:
                    resurrectionLayout.setVisibility(View.GONE);
                    break;
                // The video question's clip has run out: this goes back to the waiting screen,
                // releases the player and moves on to the next question.
                case 7:
                    setVideoMode(0);
                    if (questionPlayer != null) {
                        questionPlayer.release();
                    }
                    loadNextQuestion(0);
                    break;
                // Plays a video question in block 3. arg1 is 0 on a normal start, or the
                // milliseconds left in the clip for a late joiner.
                case 8:
                    long pre = System.currentTimeMillis();
                    // Stops the background video so that only the question clip plays.
                    if (id_count_time_player.isPlaying()) {
                        id_count_time_player.stopPlayback();
                    }
                    QuestionListMsg.ItemData itemData2 = (QuestionListMsg.ItemData) msg.obj;
                    if (id_answer_process_block_3.getParent() != null) {
                        // 展示inflate
                        id_answer_process_block_3.inflate();
                        block3Layout = (LinearLayout) findViewById(R.id.id_block_3_lin);
                        questionPlayer = (ASVideoPlayer) findViewById(R.id.id_question_player);
                        questionVideoSignTv = (TextView) findViewById(R.id.id_question_video_sign);
                    }
                    if (block3Layout != null) {
                        block3Layout.setVisibility(View.VISIBLE);
                    }
                    if (watchVideoLayout != null) {
                        watchVideoLayout.setVisibility(View.GONE);
                    }
                    questionVideoSignTv.setText(itemData2.getVideo().getVideo_sign());
                    presenter.setupPlayer(appContext, questionPlayer);

                    questionPlayer.setUp(itemData2.getVideo().getVideo_url(), true, "");
                    int duration = itemData2.getVideo().getVideo_duration();
                    int offset = msg.arg1;
                    // Starts the clip where the live clip has reached. For a 30 s clip with 12500
                    // ms left, 12500 / 1000 = 12, so the seek is (30 - 12) * 1000 = 18000 ms.
                    if (offset > 0) {
                        questionPlayer.setSeekOnStart((duration - offset / 1000) * 1000);
                    }
                    questionPlayer.setStartAfterPrepared(true);
                    questionPlayer.startPlayLogic();
                    long cost = System.currentTimeMillis() - pre;
                    // Message 7 fires when the clip should end, minus the time this setup took.
                    if (offset > 0) {
                        handler.sendEmptyMessageDelayed(7, offset - cost);
                    } else {
                        handler.sendEmptyMessageDelayed(7, duration * 1000 - cost);
                    }
                    break;
                default:
                    break;
            }

            switch (msg.what) {
                // UDP packet text forwarded by udpReceiver, parsed here as PacketReceiveMsg.
                case 21:
                    String message = msg.obj.toString().trim();
                    PacketReceiveMsg receive = GsonHolder.getGson().fromJson(message, PacketReceiveMsg.class);
                    CommonUtils.instance.handleAuthExpired(ASProcessActivity.this, receive.getCode());
                    // 服务器返回的code.
                    switch (receive.getCode()) {
                        // The server asks for the link packet to be sent again.
                        case -10:
                            // 重新发送udp
                            presenter.sendUdpLink(executor, udpTask);
                            break;
                        case 0:
                            // 聊天消息
                            String chat = receive.getNick_name() + ":" +
                                    receive.getMessage();
                            // 转换文字颜色
                            SpannableString ss = new SpannableString(chat);
                            // The name and colon are dimmed, and everything from the colon on is
                            // bold. For nickname "ab" and message "hi" the colour spans 0 to 3 and
                            // the bold spans 2 to 5, so the colon gets both.
                            ss.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.white_30)),
                                    0, receive.getNick_name().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new StyleSpan(Typeface.BOLD),
                                    receive.getNick_name().length(), chat.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            TextView commentTx = new TextView(appContext);
                            commentTx.setTextColor(getResources().getColor(R.color.white));
                            commentTx.setText(ss);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.BOTTOM;
                            // Keeps at most 20 chat lines by dropping the oldest one before adding
                            // a new one.
                            if (id_comment_lin.getChildCount() >= 20) {
                                id_comment_lin.removeView(id_comment_lin.getChildAt(0));
                            }
                            id_comment_lin.addView(commentTx);
                            break;
                        case 1:
                            // 当前在线人数
                            id_join_count_tx.setText(receive.getActivity_number() + "");
                            break;
                        // Either of these codes closes the screen.
                        case 4040:
                        case 4041:
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
                // Shows the cover image. The info listener removes any queued 22 and hides the
                // cover once the video starts rendering.
                case 22:
                    id_cover_image.setVisibility(View.VISIBLE);
                    break;
                // UDP heartbeat every 10 s. startUdpClient sends the first one after 1 s, and
                // onPause ends the chain by clearing all messages.
                case 23:
                    // 定时心跳包
                    presenter.sendUdpHeartbeat(executor, udpTask);
                    handler.sendEmptyMessageDelayed(23, 10000L);
                    break;
                default:
                    break;
            }


            switch (msg.what) {
                case 25:
                    // 显示进度条
                    progressbar.setVisibility(View.VISIBLE);
                    break;
                case 26:
                    // 隐藏进度条
                    progressbar.setVisibility(View.GONE);
                    break;
                // Server times from the tcp_link reply. A bare "000" body skips parsing and reruns
                // updateAnswerInfo with the times already held. Any code other than 3 stops here
                // with a toast.
                case 27:
                    String msgContent = msg.obj.toString().trim();
                    if (msgContent.equals("000")) {
                        updateAnswerInfo();
                        return;
                    }
                    PacketTCPMsg tcpMsg = GsonHolder.getGson().fromJson(msgContent, PacketTCPMsg.class);
                    if (tcpMsg.getCode() != 3) {
                        ToastUtils.showShort("网络请求出错，无法进入答题");
                        return;
                    }
                    serverStartTime = tcpMsg.getStart_time();
                    downTime = tcpMsg.getDown_time();
                    // One second is added to the server's current time before it is compared with
                    // the start time.
                    nowTime = tcpMsg.getNow_time() + 1;
                    millisecond = tcpMsg.getMillisecond();
                    updateAnswerInfo();
                    break;
                // TCP heartbeat every 10 s, started by the tcp_link broadcast.
                case 28:
                    presenter.sendTcpHeartbeat(executor, tcpClientTask);
                    handler.sendEmptyMessageDelayed(28, 10 * 1000L);
                    break;
                // Hands over from the CountDownTimer at about 10 s left. It hides the countdown
                // panel, plays the countdown video, schedules the first question for when the
                // remaining time runs out, and stops the timer so that message 0 stops.
                case 29:
                    long reamin = (Long) msg.obj;
                    block1Root.setVisibility(View.GONE);
                    // 切换到倒计时视频
                    setVideoMode(1);
                    handler.sendEmptyMessageDelayed(2, reamin);
                    countDownTimer.cancel();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Filled by showWinnerList. showWinnerPage clears it first, so a repeat fetch does not double
     * the list.
     */
    private List<RankUserModel.RankInfo> winnerList = new ArrayList<>();
    private WinnerAdapter winnerAdapter;
    /**
     * Created in startUdpClient on each onResume; onPause stops it through setRunning(false).
     */
    private UdpReceiverTask udpTask = null;
    /**
     * Cached thread pool created in onResume and shut down with shutdownNow in onPause. Both
     * socket tasks and every socket send run on it.
     */
    private ExecutorService executor = null;
    /**
     * Kept across pauses: it is created once and restarted with start() on later resumes.
     */
    TcpClient tcpClientTask;
    /**
     * Forwards each udpRcvMsg broadcast to message 21, so the parsing and the view changes happen
     * on the handler.
     */
    private BroadcastReceiver udpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("udpRcvMsg")) {
                Message message = new Message();
                message.obj = intent.getStringExtra("udpRcvMsg");
                message.what = 21;
                handler.sendMessage(message);
            }
        }
    };
    TcpClientReceiver tcpReceiver = new TcpClientReceiver();

    /**
     * Handles the TCP client's broadcasts by their type extra; the payload string is in the
     * tcpClientReceiver extra. Each type leads to the next: connect success leads to the session
     * info, the list reply leads to the tcp_link request, and the tcp_link reply drives the
     * timeline.
     */
    private class TcpClientReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String type = intent.getStringExtra("type");
            if (type != null && "tcpClientReceiver".equals(action)) {
                String receiver = intent.getStringExtra("tcpClientReceiver");
                switch (type) {
                    // The socket is up, so this asks the presenter for the session info that
                    // showAnswerInfo parses.
                    case "tcp_connect_success":
                        // tcp链接成功
                        presenter.fetchAnswerInfo();
                        break;
                    // onQuestionList decodes and stores the list, then asks for the server times.
                    case "get_questions_list":
                        // 获得问题列表
                        if (receiver != null) {
                            onQuestionList(receiver);
                        }
                        break;
                    // The server times go to message 27, and the TCP heartbeat starts now.
                    case "tcp_link":
                        Message message = Message.obtain();
                        message.what = 27;
                        message.obj = receiver;
                        handler.sendMessage(message);
                        handler.sendEmptyMessage(28);
                        break;
                    // Stores the result and whether this user was right (status "1"), then draws
                    // it through message 5. An empty reply leaves answerResult null, and nothing
                    // is drawn.
                    case "get_question_result":
                        if (!TextUtils.isEmpty(receiver)) {
                                answerResult = GsonHolder.getGson().fromJson(receiver, GetQuestionResultMsg.class);
                                String status = answerResult.getAnswer_status();
                                isAnswerRight = ("1".equals(status));
                                rightAnswerId = TextUtils.isEmpty(answerResult.getRight_answer_id())
                                        ? "" : answerResult.getRight_answer_id();
                                handler.sendEmptyMessage(5);
                        }
                        break;
                    // useResurrection is reset on every reply and set only when the server says a
                    // card was used; usedResurrection then stays true.
                    case "post_user_answer":
                        // 回答
                        useResurrection = false;
                        if (!TextUtils.isEmpty(receiver)) {
                                ReturnMsgModel ans = GsonHolder.getGson().fromJson(receiver, ReturnMsgModel.class);
                                useResurrection = ("1".equals(ans.getUse_resurrection()));
                                if (useResurrection) usedResurrection = true;
                        } else {
                                Toast.makeText(ASProcessActivity.this,"",
                                        Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /* 题目结果回调 */
    private void attachPresenter() {
        // Draws the results for a user still playing. Each option view carries its answer id as
        // its tag and is matched to the server's per-option counts. The right option shows the
        // survivor count and turns green, and it plays sound 1 with a tick if it was the user's
        // pick, otherwise sound 2 with a cross. A wrong pick turns pink, and the rest turn grey.
        if (answerResult != null && answerResult.getCode() == 0) {
            // 统计人数
            List<GetQuestionResultMsg.AnswerPersonListBean> list = answerResult.getAnswer_person_list();
            if (list.size() > 0) {
                // 总投票量
                float total = 0.0f;
                // The total votes across all options, used as the base for the percentages.
                for (GetQuestionResultMsg.AnswerPersonListBean person : list) {
                    total += person.getNumber();
                }
                for (int i = 0; i < selectLayout.getChildCount(); i++) {
                    View view = selectLayout.getChildAt(i);
                    String selectId = (String) view.getTag();
                    LoadingCustomView selectItemView = view.findViewById(R.id.id_select_item);
                    TextView numberTx = view.findViewById(R.id.id_select_item_number_text);
                    ImageView statusImg = view.findViewById(R.id.iv_select_bg);
                    statusImg.setVisibility(View.GONE);
                    for (GetQuestionResultMsg.AnswerPersonListBean p : list) {
                        if (selectId.equals(p.getId())) {
                            // 答案
                            if (rightAnswerId.equals(selectId)) {
                                // 转换人数
                                int number = answerResult.getResurrection_number();
                                String transformNumber = TimeFormatter.formatNumber((p.getNumber() + number) + "");
                                activityPeopleTv.setText(transformNumber + "");
                                // 正确部分
                                selectItemView.setProgressColor(getResources().getColor(R.color.green_1));
                                if (selectedAnswerId.equals(selectId)) {
                                    // 回答正确
                                    audioPlayer.play(1);
                                    rightWrongIv.setImageResource(R.mipmap.daan_dui2x);
                                } else {
                                    audioPlayer.play(2);
                                    rightWrongIv.setImageResource(R.mipmap.daan_cuo2x);
                                }
                            } else if (selectedAnswerId.equals(selectId)) {
                                // 用户所选
                                selectItemView.setProgressColor(getResources().getColor(R.color.pink));
                            } else {
                                // 非答案
                                selectItemView.setProgressColor(getResources().getColor(R.color.base_m_7));
                            }
                            // The bar length is the option's share times 100: votes of 30 and 10
                            // give a total of 40, so the bars are 75 and 25. With a total of 0 the
                            // share stays 0, and the bar is set to 0.
                            float value = 0.0f;
                            if (total > 0) {
                                value = p.getNumber() / total;
                            }
                            if (value >= 0) {
                                selectItemView.setProgress(value * 100f);
                            }
                            numberTx.setVisibility(View.VISIBLE);
                            numberTx.setText(String.valueOf(p.getNumber()));
                            // Stops at the first entry with this option's id.
                            break;
                        }
                    }
                }
            }
        }
        rightWrongIv.setVisibility(View.VISIBLE);
        // 隐藏进度条
        countProgressView.setVisibility(View.INVISIBLE);
        // A card was used on this answer. This shows the notice in block 7, lowers the local card
        // count and switches to the greyed icon, and message 6 hides the notice after 2000 ms.
        if (useResurrection) {
            if (id_answer_process_block_7.getParent() != null) {
                // 展示inflate
                id_answer_process_block_7.inflate();
                resurrectionLayout = findViewById(R.id.id_resurrection_fl);
            }
            // 扣除一张复活卡
            answerInfo.getUser().setResurrection(answerInfo.getUser().getResurrection() - 1);
            // 显示复活布局
            id_fuhuodan_iv.setImageResource(R.mipmap.fuhuodanhui2x);
            id_fuhuodan_tx.setText(getString(R.string.answer_format_resurrection_num,
                    answerInfo.getUser().getResurrection()));
            resurrectionLayout.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(6, 2000L);
        }
        // 如果答错了则显示出局弹窗
        if (!isAnswerRight) {
            // 显示出局dialog
            showDialogLayout(R.layout.dialog_answer_out);
            // Marks the user as out: later questions get no tap listeners, and their results go
            // through detachPresenter.
            isAnswerOver = true;
        }
    }

    /**
     * 已出局时显示答题结果
     */
    private void detachPresenter() {
        // Spectator view of the results. It shows the witness label and colours the right option
        // green and the others grey; there is no own pick to mark and no sound.
        witnessTv.setVisibility(View.VISIBLE);

        if (answerResult != null && answerResult.getCode() == 0) {
            answerResult.getAnswer_person_list();
            if (answerResult.getAnswer_person_list().size() > 0) {
                // 统计人数
                List<GetQuestionResultMsg.AnswerPersonListBean> list = answerResult.getAnswer_person_list();
                // 总投票量
                float total = 0.0f;
                for (GetQuestionResultMsg.AnswerPersonListBean person : list) {
                    total += person.getNumber();
                }
                for (int i = 0; i < selectLayout.getChildCount(); i++) {
                    View view = selectLayout.getChildAt(i);
                    String selectId = (String) view.getTag();
                    LoadingCustomView selectItemView = view.findViewById(R.id.id_select_item);
                    TextView numberTx = view.findViewById(R.id.id_select_item_number_text);
                    for (GetQuestionResultMsg.AnswerPersonListBean p : list) {
                        if (selectId.equals(p.getId())) {
                            // 答案
                            if (rightAnswerId.equals(selectId)) {
                                int number = answerResult.getResurrection_number();
                                // 转换人数
                                String transformNumber = TimeFormatter.formatNumber((p.getNumber() + number) + "");
                                activityPeopleTv.setText(transformNumber + "");
                                // 正确部分
                                selectItemView.setProgressColor(getResources().getColor(R.color.green_1));
                            } else {
                                // 非答案
                                selectItemView.setProgressColor(getResources().getColor(R.color.base_m_7));
                            }
                            // 当前条目的比例
                            float value = 0.0f;
                            if (total > 0) {
                                value = p.getNumber() / total;
                            }
                            // Unlike attachPresenter, a share of zero leaves the bar as it is.
                            if (value > 0) {
                                selectItemView.setProgress(value * 100f);
                            }
                            numberTx.setVisibility(View.VISIBLE);
                            numberTx.setText(String.valueOf(p.getNumber()));
                        }
                    }
                }
            }
        }
    }

    /**
     * 答题结束，进入获胜者列表页面
     */
    private void onAnswerFinished() {
        // Logs the total time, shows the reward dialog only to a user still in the game, and then
        // switches to the winner page.
        long time3 = System.currentTimeMillis();
        Logger.instance.logDebug("ASProcessActivity 记录时间", "答题结束 当前时间 " + time3);
        if (startTime != 0) {
            Logger.instance.logDebug("ASProcessActivity 记录时间", "答题用时秒数 " + (time3 - startTime) / 1000f);
        }
        if (!isAnswerOver) {
            Logger.instance.logDebug("ASProcessActivity", "answer_process:" + answerState);
            // 显示获奖弹窗
            showDialogLayout(R.layout.dialog_answer_reward);
        }
        showWinnerPage();
    }

    /**
     * 退出答题
     */
    private void exitAnswer() {
        // Back handling. For a user still playing while isEnd is 2, a running question opens the
        // bonus dialog instead of leaving; otherwise the screen closes with RESULT_CANCELED. When
        // isEnd is anything else, it closes with RESULT_FIRST_USER. A user already out gets the
        // same result codes by isEnd. showWinnerPage sets isEnd to 1, so leaving from the winner
        // page gives RESULT_FIRST_USER.
        if (!isAnswerOver) {
            if (isEnd == 2) {//答题正在进行中
                if (answerState == AnswerState.ANSWERING.ordinal()) {
                    showBonusDialog();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else {
                setResult(RESULT_FIRST_USER);
                finish();
            }
        } else {
            if (isEnd != 2) {
                setResult(RESULT_FIRST_USER);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    /**
     * 连接成功
     */
    private void updateAnswerInfo() {
        // Updates the card badge, then picks the start path from the server times in seconds. A
        // start before now means the game is running and the user joins midway; an equal time
        // starts the first question now; a later start shows a countdown. Anything other than code
        // 0 with isEnd 2 goes straight to the winner page.
        progressbar.setVisibility(View.GONE);
        if (answerInfo != null) {
            isEnd = answerInfo.getIs_end();
            int resurrection = answerInfo.getUser().getResurrection();
            if (resurrection > 0) {
                id_fuhuodan_iv.setImageResource(R.mipmap.fuhuodanxiao2x);
            } else {
                id_fuhuodan_iv.setImageResource(R.mipmap.fuhuodanhui2x);
            }
            id_fuhuodan_tx.setText(getString(R.string.answer_format_resurrection_num, resurrection));
        }
        if (answerInfo != null && answerInfo.getCode() == 0 && isEnd == 2) {
            if (serverStartTime < nowTime) {
                // 答题已开始，跳到当前题目
                seekToCurrentQuestion();
            } else if (serverStartTime == nowTime) {
                handler.sendEmptyMessage(2);
            } else {
                // 显示开始前的倒计时
                showCountDown();
            }
        } else {
            showWinnerPage();
        }
    }

    /**
     * 答题未开始显示 当前的倒数 时间
     */
    private void showCountDown() {
        // remainingTime is in seconds. Nothing is shown unless it is below downTime.
        remainingTime = serverStartTime - nowTime;
        if (remainingTime < downTime) {// 开始前多久之内可以进入倒计时
            // With more than 12 s left, this shows the panel and runs a CountDownTimer that
            // message 29 hands to the countdown video at about 10 s. Otherwise the video plays at
            // once, seeked so that its position plus the remaining time is 12 s: 5 s left gives a
            // seek to 7000 ms, and the first question starts in 5000 ms.
            if (remainingTime > 12) {
                long pre = System.currentTimeMillis();
                if (id_answer_process_block_1.getParent() != null) { // 懒加载 显示inflate
                    id_answer_process_block_1.inflate();
                    countTimeTv = (TextView) findViewById(R.id.id_count_time_tx);
                    contentTv = (TextView) findViewById(R.id.id_content_tx);
                    rewardTv = (TextView) findViewById(R.id.id_reward_tx);
                    bonusTv = (TextView) findViewById(R.id.id_bonus_tx);
                    prizeImage = (ImageView) findViewById(R.id.id_prize_award);
                    block1Root = (LinearLayout) findViewById(R.id.id_answer_process_block_1_root);
                }
                // 显示内容
                block1Root.setVisibility(View.VISIBLE);
                // 判断奖励类型
                if (answerInfo != null) {
                    if ("1".equals(answerInfo.getAward_type())) {
                        // 现金
                        rewardTv.setText("");
                        bonusTv.setText(TimeFormatter.formatNumber(answerInfo.getMoney_award()));
                    } else {
                        // 奖品 实物
                        rewardTv.setText("");
                        bonusTv.setVisibility(View.GONE);
                        prizeImage.setVisibility(View.VISIBLE);
                        ImageLoaderFactory.Companion.create(prizeImage).display(answerInfo.getPrize_award(), prizeImage);
                    }
                    if (!TextUtils.isEmpty(answerInfo.getGroup_code())) {
                        contentTv.setVisibility(View.VISIBLE);
                        contentTv.setText(answerInfo.getGroup_code());
                    } else {
                        contentTv.setVisibility(View.GONE);
                    }
                }
                // 计算剩余时间
                long cost = System.currentTimeMillis() - pre;
                // The timer length is the remaining time minus the time just spent on inflating
                // and setup. onFinish runs only if message 29 has not cancelled the timer.
                countDownTimer = new CountDownTimer(remainingTime * 1000 - cost, 1000) {
                    @Override
                    public void onFinish() {
                        block1Root.setVisibility(View.GONE);
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        Bundle data = new Bundle();
                        data.putLong("millisUntilFinished", millisUntilFinished);
                        message.setData(data);
                        handler.sendMessage(message);
                    }
                };
                //开始倒计时任务
                countDownTimer.start();
            } else {
                // 切换到倒计时视频
                setVideoMode(1);
                //2.切换视频到剩余时间对应的位置
                id_count_time_player.seekTo((int) ((12 - remainingTime) * 1000));
                //3.倒计时结束后发送2
                handler.sendEmptyMessageDelayed(2, remainingTime * 1000);
            }
        }
    }

    /**
     * Late join. All answering is turned off through isAnswerOver, and the question list is
     * walked, adding up each stage's length until the sum passes the time elapsed since the start.
     * A text question has four stages of 3000, 10000, 2000 and 5000 ms; a video question has the
     * 3000 ms number stage plus its clip length. The stage found and the time left in it go to
     * onTextQuestionMissed or onVideoQuestionMissed, and a time past the last stage shows the
     * winner page.
     */
    private void seekToCurrentQuestion() {
        // 中途进入，按已逝去的时间定位到当前题目和阶段
        isAnswerOver = true;
        answerState = AnswerState.ANSWERING.ordinal();
        // 播放器静音
        presenter.muteVideoView(id_count_time_player);
        // 计算逝去的时间
        long alreadyTime = (nowTime - serverStartTime) * 1000;
        long delayCount = 0;
        boolean finished = true;
        for (int i = 0; i < questionList.getQuestion_list().size(); i++) {
            QuestionListMsg.ItemData itemData = questionList.getQuestion_list().get(i);
            if (!TextUtils.isEmpty(itemData.getVideo().getVideo_url())) {//是否是视频
                // Counts every video question up to and including the one landed in, so that the
                // text position works out as it does in normal play.
                videoQuestionCount = videoQuestionCount + 1;
                long[] delays = new long[]{stageDurations[0], itemData.getVideo().getVideo_duration() * 1000};
                for (int j = 0; j < delays.length; j++) {
                    delayCount += delays[j];
                    if (alreadyTime < delayCount) {
                        currentQuestionIndex = i;
                        pendingDelay = delayCount - alreadyTime;
                        currentItem = itemData;
                        int finalJ = j;
                        // Posted to this thread's looper, so the chosen stage starts only after
                        // this method has returned.
                        new Handler().post(() -> onVideoQuestionMissed(finalJ, pendingDelay));
                        finished = false;
                        break;
                    }
                }
            } else {
                for (int j = 0; j < stageDurations.length; j++) {
                    delayCount += stageDurations[j];
                    if (alreadyTime < delayCount) {
                        currentQuestionIndex = i;
                        pendingDelay = delayCount - alreadyTime;
                        currentItem = itemData;
                        int finalJ = j;
                        new Handler().post(() -> onTextQuestionMissed(finalJ, pendingDelay));
                        finished = false;
                        break;
                    }
                }
            }
            // Stops at the first question that holds the elapsed time.
            if (!finished) {
                break;
            }
        }
        if (finished) {
            // 答题结束
            showWinnerPage();
        }
    }

    /**
     * 初始化答题界面配置
     */
    private void initAnswerScreen() {
        // Screen setup, run on every onResume before the sockets start.
        VideoViewHelper.init(id_count_time_player);
        appContext = this;
        // 重设
        resetViews();

        // 软键盘显示和隐藏时切换评论区
        SoftKeyboardHelper.setListener(this, new SoftKeyboardHelper.SoftKeyboardListener() {
            @Override
            public void onKeyboardHide(int height) {
                view_edit_bg.setVisibility(View.GONE);
                id_input_comment_lin.setBackgroundResource(R.drawable.answer_edit_bg);
                id_comment_lin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardShow(int height) {
                view_edit_bg.setVisibility(View.VISIBLE);
                id_input_comment_lin.setBackgroundResource(R.drawable.answer_edit_bg_alert);
                id_comment_lin.setVisibility(View.GONE);
            }
        });

        initShareApis();

        if (audioPlayer == null) {
            audioPlayer = AnswerSoundPlayer.getInstance(this);
        }
        id_count_time_player.setVisibility(View.VISIBLE);
        setVideoMode(0);
        // Mutes the countdown clip while a question is running. When the first frame renders, it
        // hides the cover image and drops any queued message 22.
        id_count_time_player.setOnPreparedListener((MediaPlayer player) -> {
            // 答题中静音播放
            if (answerState == AnswerState.ANSWERING.ordinal()) {
                player.setVolume(0, 0);
            }
            player.setOnInfoListener((player1, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    handler.removeMessages(22);
                    id_cover_image.setVisibility(View.GONE);
                }
                return true;
            });
        });

        // When a clip completes, the winner page clip (mode 2) plays again, and any other mode
        // returns to the waiting screen. If that fails, the player is paused and hidden.
        id_count_time_player.setOnCompletionListener((MediaPlayer player) -> {
            try {
                if (playMode == 2) {
                    setVideoMode(2);
                } else {
                    setVideoMode(0);
                }
            } catch (Exception err) {
                id_count_time_player.pause();
                id_count_time_player.setVisibility(View.GONE);
            }
        });
        // The progress bar shows until updateAnswerInfo or showAnswerInfo hides it.
        handler.sendEmptyMessage(25);
    }

    /**
     * Returns the per-question views and the answer flags to their waiting state; runs before each
     * question and in showQuestionLayout. Views not inflated yet are null and are skipped.
     */
    private void resetViews() {
        // Static setting on CircleProgressView, set to match the 10 s answering stage.
        CircleProgressView.countSeconds = 10;
        if (watchVideoLayout != null) {
            watchVideoLayout.setVisibility(View.GONE);
        }
        if (block1Root != null) {
            block1Root.setVisibility(View.GONE);
        }
        if (resurrectionLayout != null) {
            resurrectionLayout.setVisibility(View.GONE);
        }
        if (block3Layout != null) {
            block3Layout.setVisibility(View.GONE);
        }
        if (questionOrderTv != null) {
            questionOrderTv.setVisibility(View.GONE);
        }
        hasAnswered = false;
        isAnswerRight = false;
        if (titlePanel != null) {

            titlePanel.setVisibility(View.GONE);
        }
        if (countProgressView != null) {
            countProgressView.setmRingColor(getResources().getColor(R.color.answer_ring_color));
            countProgressView.setVisibility(View.VISIBLE);
            // 1000 matches the start value that message 1 gives progressMillis.
            countProgressView.setProgress(1000);
        }
        if (rightWrongIv != null) {
            rightWrongIv.setVisibility(View.GONE);
        }
        if (witnessTv != null) {
            witnessTv.setVisibility(View.GONE);
        }
        if (watchVideoLayout != null) {
            watchVideoLayout.setVisibility(View.GONE);
        }
        if (winnerLayout != null) {
            winnerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the WeChat and QQ handles that the share methods use.
     */
    private void initShareApis() {
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.registerApp("");
        // 初始化qq分享
        tencentApi = Tencent.createInstance("",
                getApplicationContext());
    }


    /**
     * Click on the back icon, handled the same way as the back key.
     */
    void clickBackIv(View view) {
        exitAnswer();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_answer_process;
    }

    /**
     * Only creates the presenter and reads the local poster flag; the rest of the setup waits for
     * onResume.
     */
    @Override
    protected void initViews() {
        presenter = new ASProcessPresenter();
        // 是否有本地图片
        hasLocalImage = getIntent().getBooleanExtra("", false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The first press of the back key goes through exitAnswer and is consumed; repeats from
     * holding the key get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回事件
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
            exitAnswer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tears the whole session down: players, vibration, every queued handler message (which stops
     * the timeline and both heartbeats), the countdown, the sounds, both receivers, the sockets
     * and the executor. It also dismisses the share loading dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (questionPlayer != null) {
            questionPlayer.release();
        }
        if (id_count_time_player != null) {
            id_count_time_player.stopPlayback();
        }
        vibrating = false;

        // 停止震动。
        VibrateHelper.cancel(this);

        // 清除消息
        if (handler != null) {
            // With null, this removes every callback and message, so no stage fires while the
            // screen is paused.
            handler.removeCallbacksAndMessages(null);
        }

        // 取消countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // 销毁音乐播放
        if (audioPlayer != null) {
            AnswerSoundPlayer.release();
            audioPlayer = null;
        }

        // 销毁广播
        if (udpReceiver != null && udpReceiverRegistered) {
            unregisterReceiver(udpReceiver);
            udpReceiverRegistered = false;
        }

        if (tcpReceiver != null && tcpReceiverRegistered) {
            unregisterReceiver(tcpReceiver);
            tcpReceiverRegistered = false;
        }
        // 销毁tcp
        if (tcpClientTask != null) {
            tcpClientTask.stop();
        }
        // 停止udp
        if (udpTask != null) {
            udpTask.setRunning(false);
        }
        // 结束任务
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        showShareFailed();
    }

    /**
     * A finished session only shows the cover. Otherwise this creates a new executor, sets up the
     * screen and starts TCP and UDP, and the TCP connect broadcast then runs the whole startup
     * chain again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 查看当前的答题状态
        Logger.instance.logDebug("ASProcessActivity", "answer_process:" + answerState);
        if (answerState == AnswerState.OVER.ordinal()) {
            handler.sendEmptyMessage(22);
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        // 初始化配置
        initAnswerScreen();
        // 启动tcp
        startTcpClient();
        // 启动udp
        startUdpClient();
    }


    /**
     * Stores the right-answer flag and the card-used flag under these keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("if_answer_right_status", isAnswerRight);
        outState.putBoolean("if_already_use_resume", usedResurrection);
    }

    /**
     * Builds one of two dialogs from a layout. The out dialog's share buttons go through
     * shareAnswer, and the reward dialog's share buttons upload a poster through shareWithLoading.
     * The window background is set to transparent.
     */
    private void showDialogLayout(int layout) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(appContext).inflate(layout, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        switch (layout) {
            // 答错了
            case R.layout.dialog_answer_out:
                ImageView closeImg = dialogView.findViewById(R.id.id_close_iv);
                closeImg.setOnClickListener(view -> alertDialog.dismiss());
                LinearLayout qqShareLayout = dialogView.findViewById(R.id.qq_share);
                LinearLayout weShareLayout = dialogView.findViewById(R.id.weixin_share);
                LinearLayout quanShareLayout = dialogView.findViewById(R.id.pengyouquan_share);
                weShareLayout.setOnClickListener(view -> shareAnswer(R.id.weixin_share));
                qqShareLayout.setOnClickListener(view -> shareAnswer(R.id.qq_share));
                quanShareLayout.setOnClickListener(view -> shareAnswer(R.id.pengyouquan_share));
                break;
            case R.layout.dialog_answer_reward:
                TextView tv_congratulate = dialogView.findViewById(R.id.tv_congratulate);
                TextView id_rmb_symbol = dialogView.findViewById(R.id.id_rmb_symbol);
                TextView id_price_tx = dialogView.findViewById(R.id.id_price_tx);
                ImageView id_close_iv = dialogView.findViewById(R.id.id_close_iv);
                LinearLayout ll_we = dialogView.findViewById(R.id.weixin_share);
                LinearLayout ll_quan = dialogView.findViewById(R.id.pengyouquan_share);
                LinearLayout ll_qq = dialogView.findViewById(R.id.qq_share);
                tv_congratulate.setText(getString(R.string.answer_format_congratulate, answerInfo.getAd_name()));
                if (answerInfo.getAward_type().equals("1")) {
                    // For a cash award, the amount comes from the held result when answer_type is
                    // "2" and a result exists, and otherwise from the session's money_award.
                    id_price_tx.setText(answerInfo.getAnswer_type().equals("2") && answerResult != null ? answerResult.getGet_money() : answerInfo.getMoney_award());
                 id_rmb_symbol.setVisibility(View.VISIBLE);
                } else {
                    id_price_tx.setText(answerInfo.getPrize_award_name());
                    id_rmb_symbol.setVisibility(View.GONE);
                }
                ll_we.setOnClickListener(view -> {
                    shareWithLoading(R.id.weixin_share);
                });

                ll_quan.setOnClickListener(view -> {
                    shareWithLoading(R.id.pengyouquan_share);
                });
                ll_qq.setOnClickListener(view -> {
                    shareWithLoading(R.id.qq_share);
                });
                id_close_iv.setOnClickListener(view -> {
                    alertDialog.dismiss();
                });

                break;

            default:
                break;
        }
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    /**
     * 显示中途进入时的当前题目
     *
     * @param playerState 当前所处的阶段
     */
    private void showQuestionLayout(int playerState) {
        // Late-join layout for the question landed in. A video question gets its notice layout; a
        // text question gets its hidden number label and, past the number stage, its options.
        resetViews();
        // 有视频 显示视频
        if (!TextUtils.isEmpty(currentItem.getVideo().getVideo_url())) {
            // 展示inflate
            if (id_answer_process_block_2.getParent() != null) {
                id_answer_process_block_2.inflate();
                watchVideoLayout = (RelativeLayout) findViewById(R.id.id_watch_video_rel);
            }
            if (watchVideoLayout != null) {
                watchVideoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (id_answer_process_block_4.getParent() != null) {
                // 展示inflate
                id_answer_process_block_4.inflate();
            }
            // 显示平常的文字题目
            if (questionOrderTv == null) {
                questionOrderTv = (TextView) findViewById(R.id.id_question_order);
            }
            if (questionOrderTv != null) {
                questionOrderTv.setVisibility(View.GONE);
            }
            questionOrderTv.setText("" + currentItem.getQuestion().getQuestion_number() + "");
            if (playerState != 0) {
                // 初始化答案列表
                showQuestionContent(currentItem.getQuestion());
            }
        }
    }

    /**
     * Mode 0 shows the cover image and plays sound 5. Modes 1 and 2 load a packaged clip, stop
     * sound 5 and start playing. In every mode a clip that is playing is stopped first.
     */
    private void setVideoMode(int mode) {
        if (id_count_time_player.isPlaying()) {
            id_count_time_player.stopPlayback();
        }
        playMode = mode;
        if (mode == 0) {
            // 等待画面
            id_cover_image.setVisibility(View.VISIBLE);
            audioPlayer.play(5);
        } else {
            if (mode == 1) {
                // 倒计时视频
                id_count_time_player.setVideoURI(Uri.parse(
                        "android.resource://"
                                + getPackageName() + ""));
            } else {
                id_count_time_player.setVideoURI(Uri.parse(
                        "android.resource://"
                                + getPackageName() + ""));
            }
            AnswerSoundPlayer.stop(5);
            try {
                id_count_time_player.start();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Shows the loading dialog and asks the presenter to upload the winning poster with flag 1;
     * showShareFailed dismisses the dialog.
     */
    private void shareWithLoading(int shareType) {
        Bundle bundle = new Bundle();
        bundle.putString(loadingDialog.getMsgKey(), getString(R.string.dialog_loading));
        loadingDialog.setArguments(bundle);
        loadingDialog.show(getSupportFragmentManager(), "share_loading");

        // 上传分享海报
        presenter.uploadWinningImg(shareType, answerId, 1);
    }

    private MissDialogFragment missDialog;

    /**
     * Reuses one fragment and sets its message text each time.
     */
    private void showMissDialog(@StringRes int idRes) {
        if (missDialog == null) {
            missDialog = new MissDialogFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString(missDialog.getMsgKey(), getString(idRes));
        missDialog.setArguments(bundle);
        missDialog.show(getSupportFragmentManager(), "miss_answer");
    }

    /**
     * Dismisses the share loading dialog if it has been added; onPause calls this too.
     */
    @Override
    public void showShareFailed() {
        if (loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * 显示获胜者列表
     */
    @Override
    public void showWinnerList(String winner) {
        // Handles the winner list reply. Code "0" with winners shows the count and the list. Code
        // "0" with no winners, code "3" or an empty reply shows the no-winner text, and other
        // codes toast the message. After that the page plays the repeating clip and shows the
        // festival image.
        handler.sendEmptyMessage(26);
        if (!TextUtils.isEmpty(winner)) {
            RankUserModel rankUserModel = GsonHolder.getGson().fromJson(winner, RankUserModel.class);
            if ("0".equals(rankUserModel.getCode())) {
                if ("0".equals(rankUserModel.getWinner_count()) ||
                        rankUserModel.getList().size() == 0) {
                    // 获胜人数为0
                    winnerCountTv.setVisibility(View.GONE);
                    winnerRecycler.setVisibility(View.GONE);
                    noWinnerTv.setVisibility(View.VISIBLE);
                } else {
                    noWinnerTv.setVisibility(View.GONE);
                    winnerRecycler.setVisibility(View.VISIBLE);
                    winnerCountTv.setVisibility(View.VISIBLE);
                    winnerCountTv.setText("获胜者人数：" + rankUserModel.getWinner_count());
                    // Appends to winnerList, which showWinnerPage emptied first.
                    winnerList.addAll(rankUserModel.getList());
                    winnerAdapter.setRankInfos(winnerList);
                }
            } else if ("3".equals(rankUserModel.getCode())) {
                // 获胜人数为0
                winnerCountTv.setVisibility(View.GONE);
                winnerRecycler.setVisibility(View.GONE);
                noWinnerTv.setVisibility(View.VISIBLE);
            } else if ("2".equals(rankUserModel.getCode())) {
                Toast.makeText(this, rankUserModel.getMessage(),
                        Toast.LENGTH_LONG).show();
            } else {
                if (!TextUtils.isEmpty(rankUserModel.getMessage())) {
                    Toast.makeText(this, rankUserModel.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            winnerCountTv.setVisibility(View.GONE);
            winnerRecycler.setVisibility(View.GONE);
            noWinnerTv.setVisibility(View.VISIBLE);
        }
        setVideoMode(2);
        winnerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ImageLoaderFactory.Companion.create(winnerActionIv).display(answerInfo.getFestival_image(),winnerActionIv);
        winnerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the session info. Code 0 keeps the answer id, and with isEnd 2 loads the background;
     * isEnd 3 closes with RESULT_FIRST_USER and requests nothing more. Other codes toast the
     * message and keep an answer id that is not empty or "0". Then the progress bar hides and the
     * question list is requested over TCP.
     */
    @Override
    public void showAnswerInfo(String info) {
        // 设置信息
        answerInfo = GsonHolder.getGson().fromJson(info, AnswerInfoMsg.class);
        if (answerInfo.getCode() == 0) {
            // 设置id
            answerId = answerInfo.getAnswer_id();
            if (answerInfo.getIs_end() == 2) {
                // 切换背景
                if (!TextUtils.isEmpty(answerInfo.getBackground_url())) {
                     ImageLoaderFactory.Companion.create(appContext).displayWithPlaceholder(answerInfo.getBackground_url(), id_cover_image, R.drawable.answer_bg_2x);
                }
            } else if (answerInfo.getIs_end() == 3) {
                setResult(RESULT_FIRST_USER);
                finish();
                return;
            }
        } else {
            if (answerInfo.getMessage() != null) {
                if (!"".equals(answerInfo.getMessage())) {
                    ToastUtils.showShort(answerInfo.getMessage());
                }
                if (!TextUtils.isEmpty(answerInfo.getAnswer_id())
                        && !"0".equals(answerInfo.getAnswer_id())) {
                    answerId = answerInfo.getAnswer_id();
                }
            }
        }
        // 隐藏进度条
        handler.sendEmptyMessage(26);
        // 请求答题列表
        presenter.sendTcpRequest(executor, tcpClientTask, "get_questions_list", answerId);
    }


    /**
     * Parses the list reply. The questions arrive encoded in the list field; ListDecoder decodes
     * them into a JSON array, and they are appended one by one. The server times are then cleared
     * and requested again with tcp_link, so message 27 sets fresh ones. An empty body or a
     * non-zero code does nothing, and a failure is only printed.
     */
    public void onQuestionList(String body) {
        if (!TextUtils.isEmpty(body)) {
            questionList = GsonHolder.getGson().fromJson(body, QuestionListMsg.class);// 设置答案列表
            if (questionList.getCode() == 0) {
                try {
                    String pureData = questionList.getList();
                    // 需要解码list数据
                    if (!TextUtils.isEmpty(pureData)) {
                        pureData = new ListDecoder().decode(pureData);
                        // 转换成getAsJsonArray格式
                        JsonArray jsonArray = new JsonParser().parse(pureData).getAsJsonArray();
                        for (JsonElement element : jsonArray) {
                            questionList.getQuestion_list().add(GsonHolder.getGson().fromJson(element, QuestionListMsg.ItemData.class));
                        }
                        // 重设时间
                        downTime = -1L;
                        serverStartTime = -1L;
                        nowTime = -1L;
                        // 请求答题时间信息
                        sendTcpRequest("tcp_link");
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }
    }

    /**
     * Late join into a video question. In stage 0 (the number stage) the counts are stepped back
     * and the same question is reloaded through loadNextQuestion, waiting out only the time left.
     * In stage 1 (the clip) the layout is shown and message 8 plays the clip from where it is now.
     */
    private void onVideoQuestionMissed(int i, long elapsed) {
        showMissDialog(R.string.answer_tip_miss_time);
        switch (i) {
            case 0:
                // Both counts are stepped back because loadNextQuestion and showQuestion step them
                // forward again for the same question.
                videoQuestionCount = videoQuestionCount - 1;
                currentQuestionIndex = currentQuestionIndex - 1;
                loadNextQuestion(elapsed);
                break;
            case 1:
                showQuestionLayout(i);
                Message msg2 = handler.obtainMessage();
                msg2.obj = currentItem;
                msg2.what = 8;
                msg2.arg1 = (int) elapsed;
                handler.sendMessage(msg2);
                break;
            default:
                break;
        }
    }

    /**
     * Late join into a text question at stage i, with elapsed milliseconds left in that stage.
     * Stage 0 replays the question from its number stage, and stage 1 opens the options with the
     * ring placed by the time left. Stages 2 and 3 show the layout and wait for message 4 or
     * message 2.
     */
    private void onTextQuestionMissed(int i, long elapsed) {
        showMissDialog(R.string.answer_tip_miss_time);
        answerLimitMillis = 21 * 1000;
        long already = 0L;
        for (int index = 0; index <= i; index++) {
            already += stageDurations[index];
        }
        // Example: i = 1 with 8000 ms left gives 21000 - (3000 + 10000) + 8000 = 16000.
        answerLimitMillis = answerLimitMillis - already + elapsed;
        long delayDuration;
        // Filled from the question landed in when not yet known, because postAnswer and
        // requestQuestionResult send these values.
        if (questionNumber == 0 || TextUtils.isEmpty(questionId)) {
            if (currentItem != null) {
                QuestionListMsg.Question question = currentItem.getQuestion();
                questionId = question.getQuestion_id();
                questionNumber = question.getQuestion_number();
            }
        }
        switch (i) {
            case 0:
                // Stepped back so that message 2's loadNextQuestion lands on this same question,
                // which then gets the full 3000 ms number stage.
                currentQuestionIndex = currentQuestionIndex - 1;
                handler.sendEmptyMessage(2);
                break;
            case 1:
                showQuestionLayout(i);
                Message msg1 = handler.obtainMessage();
                msg1.obj = currentItem;
                msg1.what = 1;
                msg1.arg1 = (int) elapsed;
                handler.sendMessage(msg1);
                break;
            case 2:
                showQuestionLayout(i);
                delayDuration = elapsed;
                // A time left of zero falls back to the full length of the stage.
                if (elapsed == 0) {
                    delayDuration = stageDurations[2];
                }
                handler.sendEmptyMessageDelayed(4, delayDuration);
                break;
            case 3:
                showQuestionLayout(i);
                delayDuration = elapsed;
                if (elapsed == 0) {
                    delayDuration = stageDurations[3];
                }
                handler.sendEmptyMessageDelayed(2, delayDuration);
                break;
            default:
                break;
        }
    }

    /**
     * 进入下一题
     */
    private void loadNextQuestion(long elapsed) {
        // Moves on to the next question. For every question but the first, the previous result's
        // question_isover decides whether to finish; with no result held, the status is empty.
        long time = System.currentTimeMillis();
        answerLimitMillis = 21 * 1000;
        // 播放器静音
        presenter.muteVideoView(id_count_time_player);
        // 回答中
        answerState = AnswerState.ANSWERING.ordinal();
        currentQuestionIndex = currentQuestionIndex + 1;
        if (currentQuestionIndex > 0) {
            // 是否回答完毕
            handleQuestionStatus(answerResult != null ? answerResult.getQuestion_isover() : "", elapsed, time);
        } else {
            // 第一题
            handleQuestionStatus("-1", elapsed, time);
        }
    }

    /**
     * Status "0" means more questions follow, and "1" means the game is over. Any other status
     * means no result came for the previous question: a user still playing is put out with a
     * network timeout notice, and play then goes on as it does for "0".
     */
    private void handleQuestionStatus(String status, long elapsed, long time) {
        if (currentQuestionIndex > 0) {
            QuestionListMsg.ItemData questionItem = questionList.getQuestion_list()
                    .get(currentQuestionIndex - 1);
            if (status != null && status.equals("0")) {  // 0问题没答完 1答完了
                checkQuestionEnd(elapsed, status, time);
            } else if (status != null && status.equals("1")) {
                if (!isAnswerRight) {
                    isAnswerOver = true;
                }
                onAnswerFinished();
            } else {
                if (!TextUtils.isEmpty(questionItem.getQuestion().getQuestion_id())) {
                    if (!isAnswerOver) {
                        isAnswerOver = true;
                        showMissDialog(R.string.answer_tip_net_out_time);
                    }
                }
                checkQuestionEnd(elapsed, status, time);
            }
        } else {
            showQuestion(elapsed, time);
        }
    }

    /**
     * 检查题目是否完毕
     */
    private void checkQuestionEnd(long elapsed, String status, long time) {
        // The game ends when the text-question position reaches the total. Example: with a total
        // of 3 and one video question passed, index 4 gives 4 - 1 = 3, so the game ends. A status
        // other than "1" puts the user out first.
        if (currentQuestionIndex - videoQuestionCount == questionList.getTotal_question_count()) {
            if (status == null || !status.equals("1")) {
                //没回答完毕
                isAnswerOver = true;
            }
            onAnswerFinished();
        } else {
            showQuestion(elapsed, time);

        }
    }

    /**
     * 展示问题
     * 分为 视频问题和非视频问题
     */
    private void showQuestion(long elapsed, long time) {
        // Shows the question at currentQuestionIndex and schedules its first timed message: 8 for
        // a video question and 1 for a text one. The wait is elapsed if it was given, otherwise
        // the 3000 ms number stage, minus the time spent since loadNextQuestion began.
        long time2 = System.currentTimeMillis();
        Logger.instance.logDebug("ASProcessActivity 记录时间", "" + currentQuestionIndex + "" + time2);

        if (startTime != 0) {
            Logger.instance.logDebug("ASProcessActivity 记录时间", "答题用时秒数 " + (time2 - startTime) / 1000f);
        }
        startTime = time2;
        resetViews();
        QuestionListMsg.ItemData itemData = questionList.getQuestion_list().get(currentQuestionIndex);
        questionId = itemData.getQuestion().getQuestion_id();
        questionNumber = itemData.getQuestion().getQuestion_number();
        // 加上准备时间
        long delay = elapsed;
        if (elapsed == 0) {
            delay = stageDurations[0];
        }
        if (!TextUtils.isEmpty(itemData.getVideo().getVideo_url())) {
            // 视频显示
            if (id_answer_process_block_2.getParent() != null) {
                // 展示inflate
                id_answer_process_block_2.inflate();
                watchVideoLayout = (RelativeLayout) findViewById(R.id.id_watch_video_rel);
            }
            if (watchVideoLayout != null) {
                watchVideoLayout.setVisibility(View.VISIBLE);
            }
            // In normal play a video question is counted here; for a late joiner
            // seekToCurrentQuestion counts it.
            videoQuestionCount = videoQuestionCount + 1;
            Message msg0 = handler.obtainMessage();
            msg0.obj = itemData;
            msg0.what = 8;
            long pre = System.currentTimeMillis() - time;
            handler.sendMessageDelayed(msg0, delay - pre);
        } else {
            if (id_answer_process_block_4.getParent() != null) {
                // 展示inflate
                id_answer_process_block_4.inflate();
            }
            // 显示平常的文字题目
            if (questionOrderTv == null) {
                questionOrderTv = (TextView) findViewById(R.id.id_question_order);
            }
            if (questionOrderTv != null) {
                questionOrderTv.setVisibility(View.VISIBLE);
            }
            questionOrderTv.setText(getString(R.string.answer_format_number, questionNumber));
            // 准备时间后显示题目内容
            Message msg1 = handler.obtainMessage();
            msg1.obj = itemData;
            msg1.what = 1;
            long pre = System.currentTimeMillis() - time;
            handler.sendMessageDelayed(msg1, delay - pre);
        }
    }

    /**
     * Only hides the progress bar.
     */
    public void onRequestError(String err) {
        handler.sendEmptyMessage(26);
    }

    /**
     * Shares a poster bitmap. A WeChat friend share uses scene 0 and the timeline uses scene 1; QQ
     * needs a file, so the bitmap is saved first.
     */
    @Override
    public void showInvitationImg(int shareType, Bitmap bitmap) {
        switch (shareType) {
            case R.id.weixin_share:
                // 微信好友
                ShareUtils.shareBitmapToWeChat(wxApi, bitmap, 0);
                break;
            case R.id.pengyouquan_share:
                // 微信朋友圈
                ShareUtils.shareBitmapToWeChat(wxApi, bitmap, 1);
                break;
            case R.id.qq_share:
                // 先将图片缓存到本地,再分享
                String invitationImagePath = InvitationImageUtils.getInvitationImagePath();
                BitmapUtils.INSTANCE.saveBitmap(bitmap, invitationImagePath);
                ShareUtils.shareImageToQQ(this, tencentApi, invitationImagePath);
                break;
            default:
                break;
        }
    }


    /**
     * Share from the out dialog. It uses the saved poster file when the intent set the flag and
     * the file exists, and otherwise uploads with flag 0.
     */
    private void shareAnswer(int shareType) {
        String imgPath = InvitationImageUtils.getInvitationImagePath();
        if (!hasLocalImage || !new File(imgPath).exists()) {
            // 上传分享海报
            presenter.uploadWinningImg(shareType, answerId, 0);
        } else {
            // 直接分享本地图片
            shareFile(shareType, imgPath);
        }
    }

    /**
     * Same share targets as showInvitationImg, but from a file path.
     */
    public void shareFile(int shareType, String filePath) {
        switch (shareType) {
            case R.id.weixin_share:
                // 微信好友
                ShareUtils.shareImageFileToWeChat(wxApi, filePath, 0);
                break;
            case R.id.pengyouquan_share:
                // 微信朋友圈
                ShareUtils.shareImageFileToWeChat(wxApi, filePath, 1);
                break;
            case R.id.qq_share:
                ShareUtils.shareImageToQQ(this, tencentApi, filePath);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a TCP request of the given type from the saved user_info, auth token and user id, and
     * sends it on the executor. With no saved user_info nothing is sent.
     */
    private void sendTcpRequest(String type) {
        String json = SPUtils.getInstance().getString("user_info", "");
        UserInfo userInfo = null;
        if (!TextUtils.isEmpty(json)) {
            userInfo = GsonHolder.getGson().fromJson(json, UserInfo.class);
            // 发送信息
            PacketSendTcpMsg packetSendTcpMsg = new PacketSendTcpMsg();
            packetSendTcpMsg.setAuth_token(SPUtils.getInstance().getString("auth_token", ""));
            packetSendTcpMsg.setNick_name(userInfo.getNick_name());
            packetSendTcpMsg.setUser_id(SPUtils.getInstance().getString("user_id", ""));
            packetSendTcpMsg.setReq(type);
            packetSendTcpMsg.setPtype(type);
            executor.execute(() -> {
                // 发送tcp消息
                tcpClientTask.send(GsonHolder.getGson().toJson(packetSendTcpMsg));
            });
        }
    }

    /**
     * Sends the chosen answer over TCP. The reply comes back as post_user_answer and sets
     * useResurrection.
     */
    private void postAnswer() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("req", "post_user_answer");
            jsonObject.put("ptype", "post_user_answer");
            jsonObject.put("auth_token", SPUtils.getInstance().getString("auth_token", ""));
            jsonObject.put("", answerId);
            jsonObject.put("question_id", questionId);
            jsonObject.put("number", questionNumber);
            jsonObject.put("answer_id", selectedAnswerId);
            jsonObject.put("user_id", SPUtils.getInstance().getString("user_id", ""));
            jsonObject.put("source", "ANDROID");
            jsonObject.put("request_time", System.currentTimeMillis());
            // 没有复活过时才可使用复活卡
            boolean hasResumbleAnswer = false;
            // A card is requested only if none has been used yet, the user has one, and this is
            // not the last text question. With 12 questions the last one has position 11, and 11 <
            // 11 fails.
            if (!usedResurrection && answerInfo.getUser() != null) {
                // 复活卡数量
                int resurrection = answerInfo.getUser().getResurrection();
                // 最后一题之前
                int totalQuestion = questionList.getTotal_question_count() - 1;
                // 是否有复活权限
                hasResumbleAnswer = (currentQuestionIndex - videoQuestionCount) < totalQuestion && resurrection > 0;
            }
            jsonObject.put("use_resurrection", hasResumbleAnswer ? 1 : 0);
            // 提交答案
            executor.execute(() -> {
                tcpClientTask.send(jsonObject.toString());
            });
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        }
    }

    /**
     * 请求题目结果
     */
    private void requestQuestionResult() {
        // Asks for the result of the current question; the reply arrives as get_question_result.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("req", "get_question_result");
            jsonObject.put("ptype", "get_question_result");
            jsonObject.put("auth_token", SPUtils.getInstance().getString("auth_token", ""));
            jsonObject.put("", answerId);
            jsonObject.put("question_id", questionId);
            jsonObject.put("number", questionNumber);
            jsonObject.put("user_id", SPUtils.getInstance().getString("user_id", ""));
            jsonObject.put("source", "ANDROID");
            jsonObject.put("request_time", System.currentTimeMillis());
            executor.execute(() -> {
                tcpClientTask.send(jsonObject.toString());
            });
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        }
    }

    /**
     * 开启tcp连接
     */
    private void startTcpClient() {
        // Registers the receiver before starting the client, so the connect broadcast can be
        // received. The TcpClient is made once and restarted on later resumes, then run on the
        // executor.
        IntentFilter tcpFilter = new IntentFilter("tcpClientReceiver");
        ContextCompat.registerReceiver(this, tcpReceiver, tcpFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        tcpReceiverRegistered = true;
        if (tcpClientTask == null) {
            // 创建新的tcp任务
            tcpClientTask = new TcpClient();
        } else {
            tcpClientTask.start();
        }
        executor.execute(tcpClientTask);
    }

    /**
     * Registers for UDP packets, runs a new receiver task, wires the comment entry, and starts the
     * heartbeat after 1 s.
     */
    private void startUdpClient() {
        IntentFilter udpFilter = new IntentFilter("udpRcvMsg");
        ContextCompat.registerReceiver(this, udpReceiver, udpFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        udpReceiverRegistered = true;
        udpTask = new UdpReceiverTask(appContext);
        executor.execute(udpTask);
        // 点击添加评论
        mAddCommentTv.setOnClickListener((View view) -> {
            showCommentInput();
        });
        // 开始发送心跳包
        handler.sendEmptyMessageDelayed(23, 1000L);
    }

    /**
     * Preloads the next question's clip into the hidden block 3 player without starting it.
     * Nothing happens at the last question or when the next question has no clip.
     */
    private void prepareNextVideo() {
        if (questionList.getQuestion_list().size() <= currentQuestionIndex + 1) {
            return;
        }
        // 预加载下一题的视频
        QuestionListMsg.ItemData itemData = questionList.getQuestion_list()
                .get(currentQuestionIndex + 1);
        String url = itemData.getVideo().getVideo_url();
        if (TextUtils.isEmpty(url)) return;
        if (id_answer_process_block_3.getParent() != null) {
            // 展示inflate
            id_answer_process_block_3.inflate();
            block3Layout = (LinearLayout) findViewById(R.id.id_block_3_lin);
            questionPlayer = (ASVideoPlayer) findViewById(R.id.id_question_player);
            questionVideoSignTv = (TextView) findViewById(R.id.id_question_video_sign);
        }
        if (block3Layout != null) {
            block3Layout.setVisibility(View.GONE);
        }
        questionPlayer.setUp(url, true, "");
        questionPlayer.setStartAfterPrepared(false);
        questionPlayer.startPlayLogic();
    }

    /**
     * Opens the comment dialog, seeded with the current draft.
     */
    private void showCommentInput() {
        if(inputDialog ==null){
            inputDialog =new InputDialogFragment();
            inputDialog.setListener(ASProcessActivity.this);
        }
        Bundle bundle = new Bundle();
        bundle.putString(inputDialog.getMsgKey(), mAddCommentTv.getText().toString());
        inputDialog.setArguments(bundle);
        inputDialog.show(getSupportFragmentManager(),"input_comment");
    }

    /**
     * Shows the bonus dialog, passing the cash amount only for award type "1".
     */
    private void showBonusDialog() {
        if (bonusDialog == null) {
            bonusDialog = new BonusDialogFragment();
        }
        String award_type = answerInfo.getAward_type();
        if (award_type != null && award_type.equals("1")) {
            Bundle bundle = new Bundle();
            bundle.putString(bonusDialog.getMoneyKey(), answerInfo.getMoney_award());
            bonusDialog.setArguments(bundle);
        }
        bonusDialog.show(getSupportFragmentManager(), "bonus_dialog");
    }

    /**
     * 展示结果
     */
    private void showWinnerPage() {
        // Switches to the winner page. It marks the session OVER with isEnd 1, hides the comments
        // and question views, inflates block 6 once, sets up a horizontal list with a new adapter,
        // and asks the presenter for the winners that showWinnerList draws.
        answerState = AnswerState.OVER.ordinal();
        id_comment_scrollview.setVisibility(View.GONE);//隐藏评论
        id_input_comment_lin.setVisibility(View.GONE);
        winnerList.clear();
        isEnd = 1;
        if (titlePanel != null) {

            titlePanel.setVisibility(View.GONE);
        }
        if (questionOrderTv != null) {
            questionOrderTv.setVisibility(View.GONE);
        }
        if (id_answer_process_block_6.getParent() != null) {
            // 展示inflate
            id_answer_process_block_6.inflate();
            winnerRecycler = findViewById(R.id.winner_rv);
            noWinnerTv = findViewById(R.id.no_winner_tv);
            winnerCountTv = findViewById(R.id.winner_count);
            winnerLayout = findViewById(R.id.winner_ll);
            winnerActionIv = findViewById(R.id.winner_action_iv);
            winnerBackLookTv = findViewById(R.id.winner_back_look);
        }
        // Opens the question review screen for this session's answer id.
        winnerBackLookTv.setOnClickListener((View v) -> {
            Intent intent = new Intent(ASProcessActivity.this,
                    ASQuestionReviewActivity.class);
            intent.putExtra("id", answerId);
            startActivity(intent);
        });
        winnerAdapter = new WinnerAdapter();
        winnerRecycler.setAdapter(winnerAdapter);
        winnerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        handler.sendEmptyMessage(25);
        presenter.fetchWinnerList(answerId);
    }

    /**
     * 显示问题内容
     *
     * @param question 题目
     */
    private void showQuestionContent(QuestionListMsg.Question question) {
        // Shows a question's title, count and options in block 5, which is inflated on first use.
        // The options are rebuilt each time, and each one is tagged with its answer id for the
        // results pass. Taps are wired only while the user is still in the game; the first tap
        // resets all options, marks this one and submits it.
        if (id_answer_process_block_5.getParent() != null) {
            // 展示inflate
            id_answer_process_block_5.inflate();
            activityPeopleTv = findViewById(R.id.tv_activity_people);

            questionTitleTv = findViewById(R.id.id_question_title);
            questionOrderNumberTv = findViewById(R.id.id_question_order_number);
            countProgressView = findViewById(R.id.id_count_view);
            selectLayout = findViewById(R.id.id_question_answer_select);
            rightWrongIv = findViewById(R.id.id_right_wrong_iv);
            witnessTv = findViewById(R.id.id_witness_tx);
            titlePanel = findViewById(R.id.id_title_panel);
            adImage = findViewById(R.id.iv_ad_img);
        }
       ImageLoaderFactory.Companion.create(this).display(answerInfo.getAd_url(),adImage);
        titlePanel.setVisibility(View.VISIBLE);
        selectLayout.removeAllViews();
        // 追加视图
        for (QuestionListMsg.QuestionAnswerList ans : question.getQuestion_answer_list()) {
            View view = LayoutInflater.from(appContext).inflate(R.layout.activity_answer_process_block_5_answer_select, null, false);
            view.setTag(ans.getId());//答案的id声明为tag
            ImageView statusImg = view.findViewById(R.id.iv_select_bg);
            TextView txItem = view.findViewById(R.id.id_select_item_text);
            txItem.setText(ans.getAnswer());
            statusImg.setVisibility(View.GONE);
            if (!isAnswerOver) {
                view.setOnClickListener((View v) -> {
                    if (!hasAnswered) {
                        // 重置所有选项的样式
                        int childCount = selectLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View itemView = selectLayout.getChildAt(i);
                            LoadingCustomView selectItemView = itemView.findViewById(R.id.id_select_item);
                            selectItemView.setProgressColor(getResources().getColor(R.color.white));
                            TextView itemTx = itemView.findViewById(R.id.id_select_item_text);
                            itemTx.setTextColor(getResources().getColor(R.color.black));
                        }
                        // 记录所选答案并提交
                        selectedAnswerId = ans.getId();
                        statusImg.setVisibility(View.VISIBLE);
                        txItem.setTextColor(getResources().getColor(R.color.white));
                        hasAnswered = true;
                        postAnswer();
                    }
                });
            }
            selectLayout.addView(view);
        }
        questionTitleTv.setText(question.getQuestion_title());//题目标题
        // The count label reads number/total, for example 3/12.
        totalQuestionCount = questionList.getTotal_question_count();
        questionOrderNumberTv.setText(question.getQuestion_number() + "/" + totalQuestionCount);
    }

}
