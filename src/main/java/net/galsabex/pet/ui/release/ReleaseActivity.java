/*
 * Lets the user compose a post, either a video or up to nine images, with a description, emoji, up
 * to three topics and an optional pet. Pressing publish stores the draft as JSON in preferences,
 * hands it to DynamicReleaseService and closes the screen. The class also holds an in-screen
 * upload chain. Presenter requests carry a result code that showResult switches on, and the
 * uploads started there through PetUtils report back as uiHandler message codes; both image and
 * video paths end in a works/add_works_video request under code 4. Shared state includes
 * topicList, the index-aligned imagePaths and pubImages, petId and the upload keys and results.
 */
package net.galsabex.pet.ui.release;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.nanchen.compresshelper.CompressHelper;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.DynamicReleaseEntity;
import net.galsabex.pet.bean.EmotionEntity;
import net.galsabex.pet.bean.Music;
import net.galsabex.pet.bean.PetEntity;
import net.galsabex.pet.bean.PubImageEntity;
import net.galsabex.pet.bean.QinNiuResEntity;
import net.galsabex.pet.bean.QinNiuTokenEntity;
import net.galsabex.pet.bean.ReleaseEntity;
import net.galsabex.pet.bean.TopicListEntity;
import net.galsabex.pet.bean.UploadImgEntity;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.event.RefreshEvent;
import net.galsabex.pet.event.ScoreEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.ImageTypeDialog;
import net.galsabex.pet.ui.dialog.PreviewImageDialogFragment;
import net.galsabex.pet.ui.dialog.adapter.EmotionAdapter;
import net.galsabex.pet.ui.release.adapter.PetAdapter;
import net.galsabex.pet.ui.release.adapter.PubImageAdapter;
import net.galsabex.pet.ui.release.adapter.TopicAdapter;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.LoadingDialog;
import net.galsabex.pet.utils.Md5Utils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.SpanUtils;
import net.galsabex.pet.video.BasicVideoPlayer;
import net.galsabex.pet.video.SimpleVideoPlayer;
import net.galsabex.pet.video.VideoManager;
import net.galsabex.pet.weight.RoundAngleImageView;
import net.galsabex.pet.weight.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;

import com.dorvovex.common.media.ImagePicker;
import com.dorvovex.common.image.ImageLoaderFactory;

/**
 * Receives presenter responses through showResult(result, code) and failures through showError.
 * The integer code passed to submitAttribution or requestAttribution selects which showResult
 * branch parses the reply.
 */
public class ReleaseActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    @BindView(R.id.root_layout)
    ConstraintLayout root_layout;
    @BindView(R.id.bt_toolbar_right)
    Button bt_toolbar_right;
    @BindView(R.id.thumbnail)
    RoundAngleImageView thumbnail;
    @BindView(R.id.image_list)
    RecyclerView image_list;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.topic_list)
    RecyclerView topic_list;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.emotion_switch_layout)
    ConstraintLayout emotion_switch_layout;
    @BindView(R.id.emotion_switch_iv)
    ImageView emotion_switch_iv;
    @BindView(R.id.emotion_rv)
    RecyclerView emotion_rv;
    @BindView(R.id.view_0)
    View view_0;
    @BindView(R.id.add_my_pet)
    TextView add_my_pet;
    @BindView(R.id.pet_list)
    RecyclerView pet_list;
    @BindView(R.id.pet_list_layout)
    LinearLayout pet_list_layout;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    /**
     * Used wherever an inner listener or Runnable needs the activity as a Context, since plain
     * this would refer to the anonymous class there.
     */
    ReleaseActivity self = this;
    /**
     * One dialog instance is reused by every upload step. Each step resets its context, message
     * and cancelable flag before calling show, so its text can be updated in place.
     */
    LoadingDialog loadingDialog = new LoadingDialog();
    private Music music = null;
    private UploadImgEntity uploadImgResult = null;
    private QinNiuResEntity qiniuResult = null;
    /**
     * Defaults to 1 and is overwritten from the intent only for video posts. When it is not 1, the
     * local video file is deleted after a successful submission.
     */
    private int videoSource = 1;
    /**
     * A value of 1 means a video post and 2 means an image post. Other values leave both the
     * thumbnail and the image grid in their layout defaults.
     */
    private int pubType = 1;
    /**
     * Set to -1 when no pet is selected. In that case pet_id is left out of the request.
     */
    private int petId = -1;
    /**
     * Holds the picked image URIs as strings, in the same order as the real tiles in pubImages.
     * Index i here matches tile i, which lets a delete remove the same position from both lists.
     */
    ArrayList<String> imagePaths;
    /**
     * The in-screen image upload reads paths from this list by uploadedCount, one per request.
     */
    List<String> selectedImagePaths;
    /**
     * These are the grid tiles: the real images followed, when there are fewer than nine entries,
     * by one add tile whose isLast() is true.
     */
    List<PubImageEntity> pubImages;
    private PubImageAdapter pubImageAdapter;
    private TopicAdapter topicAdapter;
    private PetAdapter petAdapter;
    private ImageTypeDialog imageTypeDialog;
    /**
     * Set to the key returned by the music upload. It is later sent as music_url for music that
     * has no server id.
     */
    private String uploadKey = "";
    /**
     * The same key is used both to request the upload token and to upload the file, so it must not
     * change between the two steps.
     */
    private String uploadFileKey;
    /**
     * Tracks the highest video progress shown so far. Messages with an equal or lower percentage
     * are ignored, so the dialog text never goes backwards.
     */
    private int uploadProgress = 0;
    private String authToken;
    private String topicId = "";
    private String topicName = "";
    /**
     * Counts the images uploaded so far. It is both the index of the next file in
     * selectedImagePaths and the numerator of the progress percentage.
     */
    int uploadedCount = 0;
    // 0：软键盘 1：系统表情
    private int emotionState = 0;
    /**
     * The list always ends with real topics, optionally followed by an add entry with id -1. After
     * an insert, the size is capped at four, which allows at most three real topics.
     */
    List<TopicListEntity.ListBean> topicList = new ArrayList<>();
    /**
     * Server results for the images uploaded so far, collected in upload order and sent together
     * once the last image is done.
     */
    List<PubImageEntity> uploadedImages = new ArrayList<>();
    PreviewImageDialogFragment previewImageDialog = new PreviewImageDialogFragment();

    /**
     * Handles the four bound views: the thumbnail opens a looping preview, the left toolbar button
     * goes back, the right one publishes, and the emoji button toggles between the keyboard and
     * the emoji grid.
     */
    @OnClick({R.id.thumbnail, R.id.ib_toolbar_left, R.id.bt_toolbar_right, R.id.emotion_switch_iv})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.thumbnail:
                // The dialog is shown before its width and content are set, because
                // getWindow().setAttributes only takes effect on a created window.
                AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
                // Releases the preview player by its play tag when the dialog closes, so playback
                // does not continue after the preview is gone.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        VideoManager.releaseByKey(ReleaseActivity.class.getName());
                        VideoManager.removeByKey(ReleaseActivity.class.getName());
                    }
                });
                alertDialog.show();
                // Widens the dialog window to the full display width.
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                alertDialog.getWindow().setAttributes(lp);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_video_preview, null);
                final SimpleVideoPlayer simpleVideoPlayer = dialogView.findViewById(R.id.video_player);
                final ProgressBar progressBar = dialogView.findViewById(R.id.bottom_progressbar);
                // Portrait video, where height is greater than width, fills the screen; otherwise
                // the default scaling is used. For example, 1080 wide by 1920 high selects
                // SCREEN_TYPE_FULL.
                if (AppState.publishVideoHeight > AppState.publishVideoWidth) {
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                } else {
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                }
                // Playback only starts when a video path is present. With an empty path the dialog
                // opens without a source.
                if (!AppState.publishVideoPath.isEmpty()) {
                    new GSYVideoOptionBuilder()
                            .setIsTouchWiget(false)
                            .setUrl(AppState.publishVideoPath)
                            .setSetUpLazy(true)
                            .setCacheWithPlay(true)
                            .setPlayTag(ReleaseActivity.class.getName())
                            .setLooping(true)
                            .build(simpleVideoPlayer);
                    simpleVideoPlayer.startPlayLogic();
                }
                // Tapping the video closes the preview, and the player's progress callbacks drive
                // the bottom progress bar.
                simpleVideoPlayer.setVideoTouchListener(new BasicVideoPlayer.VideoTouchListener() {
                    @Override
                    public void onClickUi(GSYVideoPlayer player, int surfaceContainerState) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onDoubleTap(GSYVideoPlayer player, int surfaceContainerState) {
                    }
                });
                alertDialog.getWindow().setContentView(dialogView);

                break;
            case R.id.ib_toolbar_left:
                // Hides the keyboard first, then calls the superclass back handling directly. This
                // matches what the overridden onBackPressed does.
                KeyboardUtils.hideSoftInput(description);
                super.onBackPressed();
                break;
            case R.id.bt_toolbar_right:
                AnalyticsUtil.INSTANCE.trackPublish();
                final DynamicReleaseEntity releaseEntity = new DynamicReleaseEntity();
                // The video type sends the path held in AppState.publishVideoPath. The image type
                // requires at least one picked image.
                if (pubType == 1) {
                    releaseEntity.setMusic(music);
                    releaseEntity.setVideo_source(videoSource);
                    releaseEntity.setVideo_path(AppState.publishVideoPath);
                } else if (pubType == 2) {
                    // An image post with no picked images stops here with a toast, and the button
                    // stays clickable.
                    if (imagePaths.isEmpty()) {
                        ToastUtils.showShort(R.string.release_tip_please_choose_image);
                        return;
                    } else {
                        releaseEntity.setImages(imagePaths);
                    }
                }
                // Disables the button so a second tap cannot queue the same draft twice before
                // finish takes effect.
                bt_toolbar_right.setClickable(false);
                KeyboardUtils.hideSoftInput(self);
                releaseEntity.setTopic_ist(topicList);
                releaseEntity.setPub_type(pubType);
                releaseEntity.setDescription(description.getText().toString().trim());
                releaseEntity.setPet_id(petId);
                // The whole draft is serialized into preferences under "dynamic_release_data",
                // which DynamicReleaseService is started right after to process.
                SPUtils.getInstance().put("dynamic_release_data", GsonUtils.toJson3(releaseEntity));
                // After starting the service, a RefreshEvent is posted and the activity finishes
                // without waiting for any upload.
                startService(new Intent(self, DynamicReleaseService.class));
                EventBus.getDefault().post(new RefreshEvent());
                finish();
                break;
            case R.id.emotion_switch_iv:
                // When the keyboard was active, it is hidden and the emoji grid is shown.
                // Otherwise the grid is hidden and the keyboard is brought back.
                if (emotionState == 0) {
                    emotionState = 1;
                    KeyboardUtils.hideSoftInput(description);
                    emotion_switch_iv.setImageResource(R.mipmap.keyboard);
                    // The grid appears 150 ms later, giving the soft keyboard time to close so the
                    // two do not overlap on screen.
                    emotion_rv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emotion_rv.setVisibility(View.VISIBLE);
                        }
                    }, 150);
                } else {
                    emotionState = 0;
                    emotion_rv.setVisibility(View.GONE);
                    KeyboardUtils.showSoftInput(description);
                    emotion_switch_iv.setImageResource(R.mipmap.emotion);
                }
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_release;
    }

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {

        AnalyticsUtil.INSTANCE.trackPublishComplete();

        Intent intent = getIntent();
        // A missing extra gives 0, which matches neither branch in refreshPubTypeView.
        pubType = intent.getIntExtra("pub_type", 0);
        if (pubType == 1) {
            // A missing video_source extra keeps the default of 1.
            videoSource = intent.getIntExtra("video_source", 1);
        }
        imagePaths = intent.getStringArrayListExtra("images");
        topicId = intent.getStringExtra("topic_id");
        topicName = intent.getStringExtra("topic_name");
        music = (Music) intent.getSerializableExtra("music");
        authToken = SPUtils.getInstance().getString("auth_token");
        tv_toolbar_title.setText(getString(R.string.release));
        bt_toolbar_right.setText(getString(R.string.release));
        // Must run after imagePaths is read, because the image branch builds the grid from it.
        refreshPubTypeView(pubType);
        attachPresenter();
        initTopicList();
        initEmotionList();
        initDescriptionListeners();
        // Reads metadata for the video at AppState.publishVideoPath. The preview and video
        // submission later read its AppState dimensions, duration and rotation.
        PetUtils.getInstance().extractVideoMetadata(AppState.publishVideoPath);
    }

    /**
     * Requests the current user's pet list under code 0. The reply fills and shows the pet picker
     * in showResult.
     */
    public void attachPresenter() {

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", SPUtils.getInstance().getString("user_id"));
        ApiClient.prepareParams("1.0.0", "pet/pet_list", params);
        // 查询宠物列表
        presenter.submitAttribution(params, 0);
    }

    /**
     * Starts the music step of the video upload chain. It shows the loading dialog and, if the
     * local music file exists, requests an upload token under code 2. A missing file leaves the
     * dialog showing with no request sent.
     */
    public void detachPresenter() {
        loadingDialog.setContext(self);
        loadingDialog.setMessage(getString(R.string.music_upload_ing));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Dereferences music without a null check, so it is only meant to run for posts that carry
        // music.
        File musicSource = new File(music.getMusic_url());
        if (musicSource.exists()) {
            final Map<String, Object> params = new HashMap<>();
            uploadFileKey = PetUtils.getInstance().buildMusicPath(musicSource.getName());
            params.put("key", uploadFileKey);
            params.put("bucket_type", "music");
            ApiClient.prepareParams("1.0.0", "qiniu/get_up_token", params);
            // 获取上传音乐的token
            presenter.submitAttribution(params, 2);
        }
    }

    /**
     * Requests an upload token for the local video under code 3, using a key built from the file
     * name. Nothing is sent if the path is empty or the file is missing.
     */
    public void uploadVideo() {
        if (!TextUtils.isEmpty(AppState.publishVideoPath)) {
            // 上传本地视频
            File video = new File(AppState.publishVideoPath);
            if (video.exists()) {
                Map<String, Object> params = new HashMap<>();
                uploadFileKey = PetUtils.getInstance().buildVideoPath(video.getName());
                params.put("key", uploadFileKey);
                ApiClient.prepareParams("1.0.0", "qiniu/get_up_token", params);
                // 获取上传视频的token
                presenter.submitAttribution(params, 3);
            }
        }
    }

    /**
     * Fills the emoji grid from PetUtils. A click inserts the emoji at the end of the description,
     * or deletes one character when the entry's text is "delete".
     */
    public void initEmotionList() {
        final List<EmotionEntity> emotionEntityList = PetUtils.getInstance().getEmotionList();
        // Lays the emoji out in eight columns.
        GridLayoutManager imageListLayoutManager = new GridLayoutManager(self, 8);
        emotion_rv.setLayoutManager(imageListLayoutManager);
        BaseQuickAdapter mAdapter = new EmotionAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EmotionEntity emotionEntity = emotionEntityList.get(position);
                // Sends a DEL key down and up to the EditText, so deletion follows the field's
                // normal backspace handling and can remove a whole image span as one character.
                if ("delete".equals(emotionEntity.getText())) {
                    KeyEvent eventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    KeyEvent eventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    description.onKeyDown(KeyEvent.KEYCODE_DEL, eventDown);
                    description.onKeyUp(KeyEvent.KEYCODE_DEL, eventUp);
                } else {
                    SpanUtils spanUtils = new SpanUtils();
                    // Scales the emoji icon to 18 dp square and appends it as an image span whose
                    // underlying text is the emoji's text. The text therefore still carries a
                    // value for the emoji.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), emotionEntity.getIcon(), null);
                    spanUtils.appendImage(PetUtils.getInstance().scaleBitmap(bmp, ConvertUtils.dp2px(18), ConvertUtils.dp2px(18)), emotionEntity.getText(), 2);
                    description.append(spanUtils.create());
                }
            }
        });
        mAdapter.setNewData(emotionEntityList);
        emotion_rv.setAdapter(mAdapter);
    }

    /**
     * Any focus on the description, or a tap on it, resets the input to keyboard mode and shows
     * the emoji toggle. Losing focus hides the toggle.
     */
    public void initDescriptionListeners() {
        description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emotionState = 0;
                    emotion_rv.setVisibility(View.GONE);
                    emotion_switch_layout.setVisibility(View.VISIBLE);
                    KeyboardUtils.showSoftInput(description);
                    emotion_switch_iv.setImageResource(R.mipmap.emotion);
                } else {
                    emotion_switch_layout.setVisibility(View.GONE);
                }
            }
        });

        // A separate click listener is needed because tapping an already focused field fires no
        // focus change.
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emotionState = 0;
                emotion_rv.setVisibility(View.GONE);
                emotion_switch_layout.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(description);
                emotion_switch_iv.setImageResource(R.mipmap.emotion);
            }
        });
    }

    /**
     * A topic passed in the intent becomes a fixed first entry and the topic list view is hidden.
     * Otherwise the list starts with just the add entry and becomes an editable, wrapping chip
     * row.
     */
    public void initTopicList() {
        // topic_id arrives as a string and is parsed with Integer.valueOf, so it must hold a
        // number.
        if (topicId != null && !topicId.isEmpty()) {
            TopicListEntity.ListBean topicEntity = new TopicListEntity.ListBean();
            topicEntity.setTopic_name(topicName);
            topicEntity.setTopic_id(Integer.valueOf(topicId));
            TopicListEntity.ListBean addTopicEntity = new TopicListEntity.ListBean();
            addTopicEntity.setTopic_name(getString(R.string.release_add_topic));
            addTopicEntity.setTopic_id(-1);
            topicList.add(topicEntity);
            topicList.add(addTopicEntity);

            // In this branch no adapter or click handling is set up, so the preset topic cannot be
            // changed here.
            topic_list.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            TopicListEntity.ListBean addTopicEntity = new TopicListEntity.ListBean();
            addTopicEntity.setTopic_name(getString(R.string.release_add_topic));
            addTopicEntity.setTopic_id(-1);
            topicList.add(addTopicEntity);

            // Chips flow left to right and wrap onto new rows.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(self);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            topic_list.setLayoutManager(flexboxLayoutManager);
            topicAdapter = new TopicAdapter();
            topicAdapter.setNewData(topicList);
            topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                    final int id = view.getId();
                    // Removing a chip can bring back the add entry. For example, removing one of
                    // three topics leaves two, and the add entry is appended because the last item
                    // is no longer the add label.
                    if (id == R.id.close) {
                        topicList.remove(position);
                        // 删除完后
                        if (topicList.size() < 4) {
                            // After the removal, the last entry's name is compared with the
                            // literal add-topic label to decide whether an add entry is already
                            // present.
                            String s = topicList.get(topicList.size() - 1).getTopic_name();
                            if (!s.equals("+ 添加话题")) {
                                topicList.add(new TopicListEntity.ListBean(-1, "+ 添加话题", 0, 0));
                            }
                        }
                        topicAdapter.notifyDataSetChanged();
                    } else if (id == R.id.topic_name) {
                        int topicId = topicList.get(position).getTopic_id();
                        // The picker only opens from the add entry when it is the last item and
                        // fewer than four items exist. Its result comes back in onActivityResult
                        // with request code 0.
                        if (topicId == -1 && topicList.get(position).getTopic_name().equals("+ 添加话题") && position == topicList.size() - 1 && topicList.size() < 4) {
                            AnalyticsUtil.INSTANCE.trackPublishRecommend();
                            Intent intent = new Intent(self, TopicListActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            });
            topic_list.setAdapter(topicAdapter);
        }
    }

    /**
     * Handles presenter replies by the code given with each request. Code 0 is the pet list, 1 the
     * cover upload, 2 the music token, 3 the video token, 4 the works submission and 5 a single
     * image upload.
     */
    @Override
    public void showResult(String result, int resultCode) {
        switch (resultCode) {
            case 0:
                // The pet row is only made visible when the list has at least one pet. An empty
                // list leaves it hidden.
                final PetEntity petEntity = GsonUtils.fromJson(result, PetEntity.class);
                final List<PetEntity.ListBean> petList = petEntity.getList();
                if (petList.size() > 0) {
                    LinearLayoutManager noticeListLayoutManager = new LinearLayoutManager(self);
                    noticeListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    pet_list.setLayoutManager(noticeListLayoutManager);
                    petAdapter = new PetAdapter();
                    petAdapter.setNewData(petList);
                    petAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                            // Keeps at most one pet checked. Tapping the checked pet clears it and
                            // resets petId to -1; tapping another checks it, stores its id and
                            // unchecks the rest.
                            for (int i = 0; i < petList.size(); i++) {
                                final PetEntity.ListBean listBean = petList.get(i);
                                if (i == position) {
                                    if (listBean.getCheck_status()) {
                                        petId = -1;
                                        listBean.setCheck_status(false);
                                    } else {
                                        petId = listBean.getPet_id();
                                        listBean.setCheck_status(true);
                                    }
                                } else {
                                    listBean.setCheck_status(false);
                                }
                            }
                            petAdapter.notifyDataSetChanged();

                        }
                    });
                    pet_list.setAdapter(petAdapter);
                    view_0.setVisibility(View.VISIBLE);
                    add_my_pet.setVisibility(View.VISIBLE);
                    pet_list_layout.setVisibility(View.VISIBLE);
                }
                break;
            // A successful cover upload moves on to the music token step. A failure closes the
            // dialog and shows a toast.
            case 1:
                uploadImgResult = GsonUtils.fromJson(result, UploadImgEntity.class);
                if (uploadImgResult.getCode() != 0) {
                    loadingDialog.dismiss();
                    ToastUtils.showLong(getString(R.string.music_cover_upload_fail));
                } else {
                    detachPresenter();
                }
                break;
            // With a valid token, the local music file is uploaded through PetUtils. The result
            // arrives as uiHandler message 2.
            case 2:
                QinNiuTokenEntity qiniuTokenEntity = GsonUtils.fromJson(result, QinNiuTokenEntity.class);
                if (qiniuTokenEntity.getCode() != 0) {
                    loadingDialog.dismiss();
                    ToastUtils.showLong(getString(R.string.music_upload_fail));
                } else {
                    if (music.getMusic_url() != null && !music.getMusic_url().isEmpty()) {
                        final File file = new File(music.getMusic_url());
                        final String token = qiniuTokenEntity.getUp_token();
                        PetUtils.getInstance().uploadMusic(uiHandler, file, uploadFileKey, token);
                    }
                }
                break;
            // With a valid token, the local video is uploaded through PetUtils. Progress arrives
            // as uiHandler message 3 and the final address as message 4.
            case 3:
                QinNiuTokenEntity videoToken = GsonUtils.fromJson(result, QinNiuTokenEntity.class);
                if (videoToken.getCode() != 0) {
                    loadingDialog.dismiss();
                    ToastUtils.showLong(getString(R.string.video_upload_fail));
                } else {
                    if (AppState.publishVideoPath != null && !AppState.publishVideoPath.isEmpty()) {
                        final File file = new File(AppState.publishVideoPath);
                        final String token = videoToken.getUp_token();
                        PetUtils.getInstance().uploadVideo(uiHandler, file, uploadFileKey, token);
                    }
                }
                break;
            // A server error shows its message and re-enables publish. Success may delete the
            // local video and then finishes the activity.
            case 4:
                loadingDialog.dismiss();
                final ReleaseEntity releaseEntity = GsonUtils.fromJson(result, ReleaseEntity.class);
                if (releaseEntity.getCode() != 0) {
                    ToastUtils.showLong(releaseEntity.getMessage());
                    bt_toolbar_right.setClickable(true);
                } else {
                    // Only a video whose videoSource is not 1 is deleted, and the shared path is
                    // cleared so no later step reuses it.
                    if (!TextUtils.isEmpty(AppState.publishVideoPath) && videoSource != 1) {
                        final File file = new File(AppState.publishVideoPath);
                        if (file.exists()) {
                            // 删除本地视频文件
                            file.delete();
                            AppState.publishVideoPath = "";
                        }
                    }
                    // When the post earned points, a ScoreEvent is posted 800 ms later; otherwise
                    // a plain success toast is shown.
                    if (releaseEntity.getTask_integral_number() > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new ScoreEvent(getString(R.string.base_format_score_release, releaseEntity.getTask_integral_number())));
                            }
                        }, 800);
                    } else {
                        ToastUtils.showLong(getString(R.string.works_add_success));
                    }
                    finish();
                }
                break;
            // On success, the temporary compressed file is removed and the result is recorded.
            // Then either the next image is uploaded or, after the last one, the post is
            // submitted.
            case 5:
                uploadImgResult = GsonUtils.fromJson(result, UploadImgEntity.class);
                if (uploadImgResult.getCode() != 0) {
                    loadingDialog.dismiss();
                } else {
                    // compressedFile keeps the last compressed copy, so this also removes it on
                    // later small-image uploads if the file still exists.
                    if (compressedFile != null && compressedFile.exists()) {
                        compressedFile.delete();
                    }
                    PubImageEntity pubImageEntity = new PubImageEntity(uploadImgResult.getPic_url(), uploadImgResult.getInfo().getWidth(), uploadImgResult.getInfo().getHeight());
                    uploadedImages.add(pubImageEntity);
                    uploadedCount++;
                    updateUploadProgress();
                    // For example, with three paths and uploadedCount now 2, image index 2 is
                    // uploaded next; at 3 the submission is built.
                    if (uploadedCount < selectedImagePaths.size()) {
                        uploadNextImage();
                    } else {
                        final Map<String, Object> params = new HashMap<>();
                        params.put("auth_token", authToken);
                        String desc = description.getText().toString().trim();
                        if (!desc.isEmpty()) {
                            params.put("description", desc);
                        }
                        params.put("original_video_address", "");
                        if (petId != -1) {
                            params.put("pet_id", petId);
                        }
                        // A size above one means at least one entry besides a lone add entry
                        // exists, so topic ids and names are sent.
                        if (topicList.size() > 1) {
                            params.put("topic_id", PetUtils.getInstance().joinTopicIds(topicList));
                            params.put("topic_name", PetUtils.getInstance().joinTopicNames(topicList));
                        }
                        params.put("pub_type", pubType);
                        List<PubImageEntity> pubImageList = new ArrayList<>();
                        for (final PubImageEntity pubImage : uploadedImages) {
                            final String uri = pubImage.getImages_url().toString();
                            // Keeps only the part after the first ".net" in each URL. For example,
                            // a host ending in .net followed by /a/b.jpg becomes /a/b.jpg. URLs
                            // without ".net" are sent unchanged.
                            if (uri.contains(".net")) {
                                PubImageEntity imageEntity = new PubImageEntity(uri.split("\\.net", 2)[1], pubImage.getImages_width(), pubImage.getImages_height());
                                pubImageList.add(imageEntity);
                            } else {
                                PubImageEntity imageEntity = new PubImageEntity(uri, pubImage.getImages_width(), pubImage.getImages_height());
                                pubImageList.add(imageEntity);
                            }
                        }
                        params.put("pub_images", GsonUtils.toJson3(pubImageList));

                        // Image posts use the same endpoint as video posts, with an empty
                        // original_video_address.
                        ApiClient.prepareParams("3.1.0", "works/add_works_video", params);
                        // 提交作品
                        presenter.submitAttribution(params, 4);
                    }
                }
                break;
        }
    }

    /**
     * Any request failure only closes the loading dialog. The publish button's clickable state is
     * not changed here.
     */
    @Override
    public void showError(final String error) {
        loadingDialog.dismiss();
    }

    /**
     * Switches the screen between the video thumbnail and the image grid, and builds the initial
     * tiles from imagePaths for image posts.
     */
    public void refreshPubTypeView(final int pubType) {
        switch (pubType) {
            case 1:
                // 视频类型
                ImageLoaderFactory.Companion.create(self).load(AppState.publishVideoPath, thumbnail);
                // The thumbnail is loaded from the video path itself.
                thumbnail.setVisibility(View.VISIBLE);
                image_list.setVisibility(View.GONE);
                break;
            case 2:
                // 图文类型
                thumbnail.setVisibility(View.GONE);
                image_list.setVisibility(View.VISIBLE);
                // Each path becomes a tile not marked as last, so positions line up with
                // imagePaths.
                pubImages = new ArrayList<>();
                for (String path : imagePaths) {
                    final PubImageEntity pubImageEntity = new PubImageEntity(path, false);
                    pubImages.add(pubImageEntity);
                }
                // The add tile is appended only while there are fewer than nine entries. For
                // example, five images give six tiles, while nine images give nine tiles and no
                // add tile.
                if (pubImages.size() < 9) {
                    final PubImageEntity addItem = new PubImageEntity(R.drawable.ic_add_black_2x, true);
                    pubImages.add(addItem);
                }
                pubImageAdapter = new PubImageAdapter(self, uiHandler, pubImages);
                GridLayoutManager imageListLayoutManager = new GridLayoutManager(self, 3);
                image_list.setLayoutManager(imageListLayoutManager);
                image_list.setNestedScrollingEnabled(false);
                // The decoration is added only here; addSelectedImages swaps in a new adapter
                // without adding another one.
                image_list.addItemDecoration(new SpaceItemDecoration(6));
                image_list.setAdapter(pubImageAdapter);
                break;
        }
    }

    /**
     * Request code 0 returns from the topic picker, 101 from the gallery and 102 from the camera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // The topic picker returns RESULT_OK with the picked topic. Any other code, or a
            // result without data, is ignored.
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            final TopicListEntity.ListBean newTopicEntity = data.getParcelableExtra("bean");
            // Rejects the new topic if another entry has the same name, or if both the new topic
            // and an existing one have is_activity equal to 1. Either case shows a toast and stops
            // the scan.
            boolean hasRepeat = false;
            int topicSize = topicList.size();
            for (int i = 0; i < topicSize; i++) {
                final TopicListEntity.ListBean oldTopicEntity = topicList.get(i);
                if (newTopicEntity.getTopic_name().equals(oldTopicEntity.getTopic_name())) {
                    ToastUtils.showLong(R.string.base_tip_topic_repeat);
                } else {
                    if (1 == newTopicEntity.is_activity() && 1 == oldTopicEntity.is_activity()) {
                        ToastUtils.showLong(R.string.base_tip_topic_activity);
                    } else {
                        continue;
                    }
                }
                hasRepeat = true;
                break;
            }
            if (!hasRepeat) {
                // Inserts before the last entry so the add entry stays at the end.
                topicList.add(topicList.size() - 1, newTopicEntity);
                // For example, [t1, t2, add] becomes [t1, t2, t3, add], which has size four, so
                // the add entry is dropped, leaving three topics.
                if (topicList.size() == 4) {
                    topicList.remove(topicList.size() - 1);
                }
                topicAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 101) {
            // Passes every URI the picker reports for this result.
            addSelectedImages(resultCode, ImagePicker.instance.getUris(data, -1));
        } else if (requestCode == 102) {
            // The camera writes to a URI held by ImagePicker, so that URI is wrapped as a one-item
            // list.
            final ArrayList<Uri> captureList = new ArrayList<>(1);
            captureList.add(ImagePicker.instance.getCameraUri());
            addSelectedImages(resultCode, captureList);
        }
    }

    /**
     * Appends new picks to both lists until imagePaths holds nine, ignoring the rest, then
     * restores the add tile if there is room. Canceled results change nothing.
     */
    private void addSelectedImages(int resultCode, ArrayList<Uri> parseUri) {
        if (resultCode != RESULT_OK) return;
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        // The trailing add tile is removed before new images are appended, then added back below
        // only if there is still room. When the last entry is a real image, nothing is removed.
        if (!pubImages.isEmpty() && pubImages.get(pubImages.size() - 1).isLast()) {
            // 删掉最后一个添加按钮项
            pubImages.remove(pubImages.size() - 1);
        }
        // For example, with seven images already present and three picked, only the first two are
        // added.
        for (Uri uri : parseUri) {
            if (imagePaths.size() < 9) {
                imagePaths.add(uri.toString());
                PubImageEntity pubImageEntity = new PubImageEntity(uri, false);
                pubImages.add(pubImageEntity);
            } else {
                break;
            }
        }
        // Counts all entries in pubImages, so with nine real images the add tile is left out.
        if (pubImages.size() < 9) {
            final PubImageEntity addItem = new PubImageEntity(R.drawable.ic_add_black_2x, true);
            pubImages.add(addItem);
        }
        // A new adapter is created rather than notifying the old one, and uiHandler is passed in
        // so tile clicks and deletes arrive as messages 6 and 5.
        pubImageAdapter = new PubImageAdapter(self, uiHandler, pubImages);
        image_list.setAdapter(pubImageAdapter);
    }

    /**
     * Message codes: 2 music uploaded, 3 video upload percentage in arg1, 4 video address in obj,
     * 5 delete tile arg1, 6 click tile arg1, 100 error text in obj.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Starts the video token request, then stores the music upload key and parsed
                // response. The video submission later reads both for local music.
                case 2: {
                    uploadVideo();
                    Bundle bundle = msg.getData();
                    uploadKey = bundle.getString("key");
                    String response = bundle.getString("response");
                    qiniuResult = GsonUtils.fromJson(response, QinNiuResEntity.class);
                    break;
                }
                // Only rising percentages update the dialog, so repeated or out-of-order progress
                // values do not redraw it.
                case 3:
                    final int it = (int) msg.arg1;
                    if (it > uploadProgress) {
                        uploadProgress = it;
                        loadingDialog.setContext(self);
                        loadingDialog.setMessage(getString(R.string.video_upload_ing) + " " + it + "%");
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                    break;
                // An empty address ends the chain without submitting and leaves the dialog as it
                // is.
                case 4:
                    final String downloadUrl = msg.obj.toString();
                    if (downloadUrl.isEmpty()) {
                        return;
                    }
                    final Map<String, Object> params = new HashMap<>();
                    // Sends is_transcoding as 1 when isNotHevcVideo returns false for the video,
                    // and 0 otherwise.
                    params.put("is_transcoding", !PetUtils.getInstance().isNotHevcVideo(AppState.publishVideoPath) ? 1 : 0);
                    params.put("auth_token", authToken);
                    String desc = description.getText().toString().trim();
                    if (!TextUtils.isEmpty(desc)) {
                        params.put("description", desc);
                    }
                    params.put("original_video_address", downloadUrl);
                    if (petId != -1) {
                        params.put("pet_id", petId);
                    }
                    // Topic fields follow the same rule as image posts: they are sent only when
                    // more than one entry exists.
                    if (topicList.size() > 1) {
                        params.put("topic_id", PetUtils.getInstance().joinTopicIds(topicList));
                        params.put("topic_name", PetUtils.getInstance().joinTopicNames(topicList));
                    }
                    // Music with an empty id was uploaded in this chain, so its hash, key and
                    // cover are sent. Music with an id sends just that id.
                    if (music != null) {
                        params.put("music_start", music.getMusic_start());
                        params.put("music_end", music.getMusic_end());
                        if (music.getMusic_id().isEmpty()) {
                            params.put("music_hash", qiniuResult.getPost().getQiniu_hash());
                            params.put("music_url", uploadKey);
                            if (!music.getMusic_image_32().isEmpty()) {
                                // Uses the cover result from code 1 and keeps the part after the
                                // first ".net", as done for image URLs.
                                params.put("music_image", uploadImgResult.getPic_url().split("\\.net", 2)[1]);
                            } else {
                                params.put("music_image", "");
                            }
                        } else {
                            params.put("music_id", music.getMusic_id());
                        }
                    }
                    params.put("pub_type", pubType);
                    params.put("pub_images", "");
                    // The stored duration is formatted as HH:mm:ss for play_time.
                    params.put("play_time", PetUtils.getInstance().formatUtcTime(AppState.publishVideoDuration, "HH:mm:ss"));
                    // A rotation of 90 or 270 swaps the sides. For example, a 1920 by 1080 frame
                    // with rotation 90 is sent as width 1080 and height 1920.
                    if (AppState.publishVideoRotation == 90 || AppState.publishVideoRotation == 270) {
                        params.put("width", AppState.publishVideoHeight);
                        params.put("height", AppState.publishVideoWidth);
                    } else {
                        params.put("width", AppState.publishVideoWidth);
                        params.put("height", AppState.publishVideoHeight);
                    }
                    ApiClient.prepareParams("3.1.0", "works/add_works_video", params);
                    // 提交作品
                    presenter.submitAttribution(params, 4);
                    break;
                // Tapping the add tile opens the image source dialog, created once and reused.
                // Tapping a real tile opens the preview at that position.
                case 6:
                    int position = msg.arg1;
                    if (pubImages.get(position).isLast()) {
                        // 继续添加图片
                        if (imageTypeDialog == null) {
                            imageTypeDialog = new ImageTypeDialog(true);
                        }
                        imageTypeDialog.show(getSupportFragmentManager(), "image_type_dialog");
                        return;
                    }
                    // Collects the real tiles only, so the preview position matches because the
                    // add tile is always last.
                    ArrayList<String> pubImageList = new ArrayList<>();
                    for (PubImageEntity pubImage : pubImages) {
                        if (!pubImage.isLast()) {
                            pubImageList.add(pubImage.getImages_url().toString());
                        }
                    }
                    Bundle args = new Bundle();
                    args.putStringArrayList(previewImageDialog.getImageArgKey(), pubImageList);
                    args.putInt(previewImageDialog.getPositionArgKey(), position);
                    previewImageDialog.setArguments(args);
                    previewImageDialog.show(getSupportFragmentManager(), "user_image");
                    break;
                // Removes the same index from imagePaths and pubImages, relying on their shared
                // order. The add tile is then restored if there is room and it is missing.
                case 5:
                    position = msg.arg1;
                    imagePaths.remove(position);
                    pubImages.remove(position);
                    // For example, deleting one of nine images leaves eight real tiles ending in
                    // an image, so the add tile is appended to make nine entries again.
                    if (pubImages.size() < 9) {
                        if (!pubImages.get(pubImages.size() - 1).isLast()) {
                            PubImageEntity pubImageEntity = new PubImageEntity(R.drawable.ic_add_black_2x, true);
                            pubImages.add(pubImageEntity);
                        }
                    }
                    pubImageAdapter.notifyDataSetChanged();
                    break;
                // Closes the dialog and shows the error text carried in obj.
                case 100:
                    loadingDialog.dismiss();
                    String data = msg.obj.toString();
                    ToastUtils.showLong(data);
                    break;
            }
        }
    };

    /**
     * Uploads the image at index uploadedCount as a multipart body under code 5. The reply in
     * showResult either calls this again for the next index or submits the post.
     */
    public void uploadNextImage() {
        final Map<String, RequestBody> bodyParams = new HashMap<>();
        final Map<String, Object> headerParams = new HashMap<>();
        // Header values sent with each image: a type of 7, the current time in milliseconds, and
        // an MD5 token of a fixed prefix followed by that same time.
        headerParams.put("type", 7);
        long currentTimeMillis = new Date().getTime();
        headerParams.put("img_timestamp", currentTimeMillis);
        headerParams.put("img_token", Md5Utils.md5("YOUR_IMAGE_TOKEN_SALT" + currentTimeMillis));
        final File file = new File(selectedImagePaths.get(uploadedCount));
        // Files over 5 MB are compressed to JPEG within 720 by 960 at quality 100 in the public
        // Pictures folder, and the compressed copy is uploaded instead.
        if (PetUtils.getInstance().getFileSizeMb(file) > 5.0) {
            // 使用第三方压缩图片
            compressedFile = new CompressHelper.Builder(this)
                    .setMaxWidth(720.0f)
                    .setMaxHeight(960.0f)
                    .setQuality(100)
                    .setFileName("compress")
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build().compressToFile(file);
            // The MIME type comes from the file extension, falling back to image/jpeg when no type
            // is known.
            final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(compressedFile.getPath());
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileExtension);
            if (mimeType == null) {
                // 获取不到文件原始类型时，使用默认类型
                mimeType = "image/jpeg";
            }
            final RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), compressedFile);
            try {
                // The map key holds the field name, then closes and reopens quotes, so a form-data
                // header built from it also carries the original file name, URL-encoded. The
                // compressed upload keeps the original name too.
                bodyParams.put("myfiles\"; filename=\"" + URLEncoder.encode(file.getName(), "utf-8"), requestBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            final String filename = file.getPath();
            final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(filename);
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileExtension);
            if (mimeType == null) {
                // 获取不到文件原始类型时，使用默认类型
                mimeType = "image/jpeg";
            }
            final RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), file);
            try {
                bodyParams.put("myfiles\"; filename=\"" + URLEncoder.encode(file.getName(), "utf-8"), requestBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // requestAttribution carries the multipart body and headers. Its reply arrives in
        // showResult as code 5.
        presenter.requestAttribution(bodyParams, headerParams, 5);
    }

    /**
     * Integer division truncates the percentage. For example, 2 of 3 uploaded gives 200 / 3 = 66,
     * shown as "66%".
     */
    public void updateUploadProgress() {
        int progress = uploadedCount * 100 / selectedImagePaths.size();
        if (progress <= 100) {
            loadingDialog.setContext(self);
            loadingDialog.setMessage(getString(R.string.works_release_ing) + " " + progress + "%");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Hides the keyboard before the normal back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideSoftInput(description);
        super.onBackPressed();
    }

    /**
     * Holds the last compressed image, which the code 5 success branch deletes once that upload is
     * done.
     */
    File compressedFile;
}
