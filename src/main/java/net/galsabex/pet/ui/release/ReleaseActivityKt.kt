/*
 * Collects a new post, either the recorded video or a set of picked images, along with description
 * text with inline emotion icons, up to three topics, an optional pet and an optional location,
 * then hands the post off for background publishing. initView reads the launch extras, builds each
 * section, observes the view model's pet list and asks for location permission. Later choices
 * arrive through onActivityResult, onPermissionsGranted and adapter click listeners, and each one
 * updates fields such as topicList, petId, latitude, longitude and cityCode. submitRelease copies
 * those fields into a DynamicReleaseEntity, stores it as JSON in SPUtils under
 * "dynamic_release_data", starts DynamicReleaseService, posts a RefreshEvent and finishes.
 */
package net.galsabex.pet.ui.release

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dorvovex.common.image.ImageLoaderFactory
import com.dorvovex.common.media.isGpsEnabled
import com.dorvovex.common.plugin.imagePicker.Image
import com.dorvovex.common.plugin.imagePicker.ImagePickerFactory
import com.dorvovex.common.plugin.imagePicker.ImageResultListener
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

import kotlinx.android.synthetic.main.release_activity.*

import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BaseViewModelActivity
import net.galsabex.pet.base.requestPermissionsWithMessage
import net.galsabex.pet.bean.DynamicReleaseEntity
import net.galsabex.pet.bean.EmotionEntity
import net.galsabex.pet.bean.Music
import net.galsabex.pet.bean.PetListPetInfo
import net.galsabex.pet.bean.PubImage
import net.galsabex.pet.bean.TopicListEntity
import net.galsabex.pet.constant.AppState
import net.galsabex.pet.event.RefreshEvent
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.PreviewImageDialogFragment
import net.galsabex.pet.ui.dialog.adapter.EmotionAdapter
import net.galsabex.pet.ui.release.adapter.PetAdapterKt
import net.galsabex.pet.ui.release.adapter.PubImageAdapterKt
import net.galsabex.pet.ui.release.adapter.TopicAdapter
import net.galsabex.pet.utils.AlertDialogHelper
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.GsonUtils
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.SpanUtils
import net.galsabex.pet.video.BasicVideoPlayer
import net.galsabex.pet.video.SimpleVideoPlayer
import net.galsabex.pet.video.VideoManager
import net.galsabex.pet.weight.RoundAngleImageView
import net.galsabex.pet.weight.SpaceItemDecoration

import org.greenrobot.eventbus.EventBus

/**
 * getLayoutId and getViewModelClass supply the layout and view model type to the base activity,
 * and mViewModel is used here only to load and observe the pet list.
 */
class ReleaseActivityKt : BaseViewModelActivity<ReleaseActivityVM>() {


    /**
     * Built on first use, so the child-click listener is attached exactly once: the delete icon
     * removes that entry, and a tap on the image either opens the picker (add tile) or the
     * preview.
     */
    private val pubImageAdapter: PubImageAdapterKt by lazy {
        val pubImageAdapter = PubImageAdapterKt()
        // Positions are adapter positions, and they match pubImageAdapter.getData() indexes
        // because each handler reads that same list.
        pubImageAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, viewItem: View, position: Int) {
                when (viewItem.id) {
                    R.id.del_pub_image -> {
                        //从列表移除
                        removePubImage(position)
                    }

                    R.id.pub_image -> {
                        handlePubImageClick(position)
                    }
                }
            }
        })
        pubImageAdapter
    }
    /**
     * Its data is topicList itself, so changes to topicList show after notifyDataSetChanged.
     */
    private val topicAdapter: TopicAdapter by lazy { TopicAdapter() }
    /**
     * Serves both as the placeholder's label and as the marker that identifies the placeholder in
     * topicList, together with topic_id -1.
     */
    private val addTopicString : String by  lazy{
        getString(R.string.release_add_topic)
    }

    /**
     * A single dialog instance; handlePubImageClick replaces its arguments before each show.
     */
    private val previewDialog : PreviewImageDialogFragment by lazy { PreviewImageDialogFragment() }

    override fun getLayoutId(): Int {
        return R.layout.release_activity
    }

    /**
     * The same pair is requested by requestLocationPermission (address picker) and by getLocation
     * (automatic fix); only the request code tells them apart.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Compared against the PUB_TYPE extra; any other value shows no media and submits only the
     * shared fields.
     */
    private val typeVideo = 1
    private val typeImage = 2

    /**
     * Overwritten in initView from the intent, where a missing extra gives 0.
     */
    private var pubType = typeVideo
    /**
     * Read from the intent only for video posts, otherwise it keeps 1; it is sent only with video
     * posts.
     */
    private var videoSource = 1


    /**
     * Assigned in initView before showSelectedMedia reads it; an absent extra gives an empty list.
     */
    private lateinit var images: ArrayList<Image>
    /**
     * Empty when no topic was passed in; a non-empty value must parse as an integer, because
     * setupTopics passes it to Integer.valueOf.
     */
    private lateinit var topicId: String
    private lateinit var topicName: String
    /**
     * Holds the chosen topics followed by the "add topic" placeholder while fewer than four
     * entries exist, so at most three real topics, e.g. [A, B, add].
     */
    private val topicList: ArrayList<TopicListEntity.ListBean> = arrayListOf()
    /**
     * Comes only from the launch intent and is attached only to video posts.
     */
    private var music: Music? = null
    // 0: keyboard input active, 1: emotion panel shown
    private var emotionShown = 0
    /**
     * Request code for TopicListActivity; only a RESULT_OK reply is handled.
     */
    private var topicRequestCode = 0
    /**
     * Used both as the permission request code and as the AddressActivity request code, so a grant
     * with this code opens the address picker.
     */
    private val addressRequestCode = 0x03
    /**
     * Any return from the system location settings re-runs getLocation, whatever the result code.
     */
    private val gpsRequestCode = 100

    private val petAdapter: PetAdapterKt by lazy { PetAdapterKt() }
    /**
     * -1 means no pet is selected; showPetList's click handler sets and clears it.
     */
    private var petId: Int = -1

    /**
     * 0.0 for both means no location; clearLocation resets to these values.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var cityCode = ""

    /**
     * The delegate is kept separately so onDestroy can check isInitialized without creating a
     * client just to destroy it.
     */
    private val locationClientDelegate = lazy { createLocationClient() }
    private val locationClient: AMapLocationClient by locationClientDelegate
    /**
     * Built eagerly at construction, so it is ready when the lazy client first reads it.
     */
    private val locationOption: AMapLocationClientOption = createLocationOption()


    /**
     * The extras are read first because showSelectedMedia and setupTopics depend on pubType,
     * images, topicId and topicName.
     */
    override fun initView() {
        pubType = intent.getIntExtra(PUB_TYPE, 0)
        if (pubType == typeVideo) {
            videoSource = intent.getIntExtra(VIDEO_SOURCE, 1)
        }

        images = intent.getParcelableArrayListExtra(IMAGES) ?: arrayListOf()
        topicId = intent.getStringExtra(TOPIC_ID) ?: ""
        topicName = intent.getStringExtra(TOPIC_NAME) ?: ""
        // The safe cast gives null when the extra is missing or is not a Music.
        music = intent.getSerializableExtra(MUSIC) as? Music

        findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.release)
        findViewById<Button>(R.id.bt_toolbar_right).text = getString(R.string.release)

        showSelectedMedia(pubType)
        setupTopics()
        setupEmotions()
        setupDescriptionInput()
        PetUtils.getInstance().extractVideoMetadata(AppState.publishVideoPath)

        // Hides the soft keyboard before going back, so it does not stay over the previous screen.
        findViewById<ImageButton>(R.id.ib_toolbar_left).setOnClickListener {
            KeyboardUtils.hideSoftInput(etDescription)
            onBackPressed()
        }
        // submitRelease does its own validation; for image posts it may return without leaving the
        // screen.
        findViewById<Button>(R.id.bt_toolbar_right).setOnClickListener {
            submitRelease()
        }
        findViewById<TextView>(R.id.tvAddress).setOnClickListener {
            requestLocationPermission()
        }
        findViewById<AppCompatImageView>(R.id.ivDeleteAddress).setOnClickListener {
            clearLocation()
        }
        findViewById<ImageView>(R.id.emotion_switch_iv).setOnClickListener {
            toggleEmotionPanel()
        }
        ivVideoThumbnail.setOnClickListener {
            showVideoPreview()
        }

        // Each new pet list rebuilds the pet row; loadPetList below triggers the first value.
        mViewModel.petList.observe(this, object : Observer<java.util.ArrayList<PetListPetInfo>> {
            override fun onChanged(list: java.util.ArrayList<PetListPetInfo>) {
                showPetList(list)
            }

        })
        mViewModel.loadPetList(this)
        // Starts the permission flow with the default request code, so once granted a one-shot fix
        // can fill the address without user action.
        getLocation()
    }

    override fun getViewModelClass(): Class<ReleaseActivityVM> {
        return ReleaseActivityVM::class.java
    }

    /**
     * Only a client that was actually created is stopped and destroyed.
     */
    override fun onDestroy() {
        if (locationClientDelegate.isInitialized()) {
            locationClient.stopLocation()
            locationClient.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * The topic result is applied only on RESULT_OK, the GPS settings return always retries
     * location, and an address result is applied only when "point", "name" and "city_code" are all
     * present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == topicRequestCode) {
            if (resultCode == RESULT_OK) {
                handleTopicResult(data)
            }
        } else if (requestCode == gpsRequestCode) {
            getLocation()
        }else if (requestCode == addressRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                val poiItem = data.getParcelableExtra<LatLonPoint>("point")
                if (poiItem != null) {
                    val title = data.getStringExtra("name")
                    if (title != null) {
                        val cityCode = data.getStringExtra("city_code")
                        if (cityCode != null) {
                            setLocation(title, poiItem.latitude, poiItem.longitude, cityCode)
                        }
                    }
                }
            }
        }
    }


    /**
     * The request code picks the flow: addressRequestCode opens the manual picker, and any other
     * code starts the automatic fix, first checking that GPS is on.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        super.onPermissionsGranted(requestCode, perms)
        if (requestCode == addressRequestCode) {
            startActivityForResult(Intent(this, AddressActivity::class.java), addressRequestCode)
        } else {
            // With GPS off, the dialog leads to the location settings under gpsRequestCode, and
            // coming back calls getLocation, which repeats the permission check before starting.
            if (isGpsEnabled()) {
                locationClient.startLocation()
            } else {
                AlertDialogHelper
                    .showDialogWithOkCancel(
                        getString(R.string.base_notice),
                        getString(R.string.base_tip_gps_disable),
                        getString(R.string.base_to_set),
                        getString(R.string.base_cancel),
                        object : DialogActionListener {
                            override fun onPositiveClick(fragment: AlertDialogFragment, v: View) {
                                startActivityForResult(
                                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                    gpsRequestCode
                                )
                            }

                            override fun onNegativeClick(fragment: AlertDialogFragment, v: View) {}
                        },
                        supportFragmentManager,
                        "open_gps"

                    )
            }
        }
    }

    /**
     * Uses the application context and sends each successful fix through setLocation, using the
     * AOI name as the address text; failures are only logged.
     */
    private fun createLocationClient(): AMapLocationClient {
        val locationClient = AMapLocationClient(App.getApplication())
        locationClient.setLocationOption(locationOption)
        locationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation) {
                // An error code of 0 means success; any other code leaves the current address
                // unchanged.
                if (amapLocation.getErrorCode() == 0) {
                    val title = amapLocation.getAoiName()
                    val latitude = amapLocation.getLatitude()
                    val longitude = amapLocation.getLongitude()
                    val cityCode = amapLocation.getCityCode();

                    setLocation(title, latitude, longitude, cityCode)
                } else {
                    LogUtils.e(
                        "location Error, ErrCode:" + amapLocation.getErrorCode()
                                + ", errInfo:" + amapLocation.getErrorInfo()
                    )
                }
            }
        })
        return locationClient
    }

    /**
     * Once-location mode makes each startLocation call deliver a single fix.
     */
    private fun createLocationOption(): AMapLocationClientOption {
        val locationOption = AMapLocationClientOption()
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
        locationOption.setOnceLocation(true)
        return locationOption
    }

    /**
     * Restores the placeholder prompt and its colour and hides the delete icon, so the post
     * carries no coordinates.
     */
    private fun clearLocation() {
        latitude = 0.0
        longitude = 0.0
        findViewById<TextView>(R.id.tvAddress).text =
            getString(R.string.release_tip_where_are_you)
        findViewById<TextView>(R.id.tvAddress)
            .setTextColor(ContextCompat.getColor(this, R.color.base_g_0))
        findViewById<AppCompatImageView>(R.id.ivDeleteAddress).visibility =
            View.GONE
    }

    /**
     * Shows the emotion panel as an 8-column grid. Tapping an icon appends an image span carrying
     * the entity's text to the end of the description, and the "delete" entry is sent to the field
     * as a full DEL key press.
     */
    private fun setupEmotions() {
        val eList = PetUtils.getInstance().emotionList
        val gridLayoutManager = GridLayoutManager(this, 8)
        findViewById<RecyclerView>(R.id.emotion_rv).layoutManager = gridLayoutManager
        val emotionAdapter = EmotionAdapter()
        emotionAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, viewItem: View, i: Int) {
                // Indexes eList directly; this is the same list given to the adapter below, so
                // positions line up.
                val entity: EmotionEntity = eList[i]
                if ("delete" != entity.text) {
                    val spanUtils = SpanUtils()
                    val bitmap = BitmapFactory.decodeResource(resources, entity.icon, null)
                    // Decodes the icon resource and scales it to an 18dp square, so emojis match
                    // the text size.
                    val emotionBitmap = PetUtils.getInstance().scaleBitmap(bitmap, ConvertUtils.dp2px(18f), ConvertUtils.dp2px(18f))
                    spanUtils.appendEmotion(emotionBitmap, entity.text, 2)
                    findViewById<AppCompatEditText>(R.id.etDescription).append(spanUtils.build())
                } else {
                    // A down event followed by an up event makes the field act as if the user
                    // pressed backspace, so it removes the character or span before the cursor.
                    val keyDown =
                        KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                    val keyUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                    findViewById<AppCompatEditText>(R.id.etDescription).onKeyDown(
                        KeyEvent.KEYCODE_DEL,
                        keyDown
                    )
                    findViewById<AppCompatEditText>(R.id.etDescription).onKeyUp(
                        KeyEvent.KEYCODE_DEL,
                        keyUp
                    )
                }
            }

        })
        emotionAdapter.setNewData(eList)
        findViewById<RecyclerView>(R.id.emotion_rv).adapter=emotionAdapter
    }

    /**
     * Gaining focus and clicking both switch back to keyboard mode. The click handler covers taps
     * on a field that already has focus, since a focus listener fires only when focus changes.
     */
    private fun setupDescriptionInput() {
        etDescription.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    emotionShown = 0
                    findViewById<RecyclerView>(R.id.emotion_rv).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.emotion_switch_layout).visibility = View.VISIBLE
                    KeyboardUtils.showSoftInput(etDescription)
                    findViewById<ImageView>(R.id.emotion_switch_iv).setImageResource(R.mipmap.emotion)
                } else {
                    // Losing focus hides the emoji/keyboard switch row.
                    findViewById<ConstraintLayout>(R.id.emotion_switch_layout).visibility = View.GONE
                }
            }

        }
        findViewById<AppCompatEditText>(R.id.etDescription).setOnClickListener {
            emotionShown = 0
            findViewById<RecyclerView>(R.id.emotion_rv).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.emotion_switch_layout).visibility = View.VISIBLE
            KeyboardUtils.showSoftInput(findViewById<AppCompatEditText>(R.id.etDescription))
            findViewById<ImageView>(R.id.emotion_switch_iv).setImageResource(R.mipmap.emotion)
        }
    }

    /**
     * A topic passed in at launch is added with a placeholder, but the topic list view is hidden
     * and gets no adapter, so the topic is fixed. Without one, an empty list becomes [add] in a
     * wrapping flex layout whose clicks go to handleTopicClick.
     */
    private fun setupTopics() {
        if (::topicId.isInitialized && topicId.isNotEmpty()) {
            val bean = TopicListEntity.ListBean()
            bean.topic_name = topicName
            bean.topic_id = Integer.valueOf(topicId)
            topicList.add(bean)
            addAddTopicItem()
            findViewById<RecyclerView>(R.id.topic_list).visibility = View.GONE
        } else {
            addAddTopicItem()
            findViewById<RecyclerView>(R.id.topic_list).layoutManager = FlexboxLayoutManager(this).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                alignItems = AlignItems.STRETCH
                justifyContent = JustifyContent.FLEX_START
            }
            topicAdapter.setNewData(topicList)
            topicAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, viewItem: View, position: Int) {
                    handleTopicClick(viewItem, position)
                }

            })
            findViewById<RecyclerView>(R.id.topic_list).adapter=topicAdapter
        }
    }

    /**
     * Tapping a name opens the topic picker only for the placeholder: id -1, the add label, last
     * in the list, and fewer than four entries. Close removes the entry and re-adds the
     * placeholder, e.g. [A, B, C] closing B gives [A, C, add].
     */
    private fun handleTopicClick(view: View, position: Int) {
        when (view.id) {
            R.id.topic_name -> {
                if (topicList[position].topic_id == -1 && topicList[position].topic_name == addTopicString && position == topicList.size - 1 && topicList.size < 4) {
                    AnalyticsUtil.trackPublishRecommend()
                    startActivityForResult(Intent(this, TopicListActivity::class.java), topicRequestCode)
                }
            }
            R.id.close -> {
                topicList.removeAt(position)
                addAddTopicItem()
                topicAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * emotionShown 0 means keyboard mode: the keyboard is hidden and the panel is shown 150 ms
     * later. Mode 1 hides the panel and brings the keyboard back, and the switch icon always shows
     * the other mode.
     */
    private fun toggleEmotionPanel() {
        if (emotionShown == 0) {
            emotionShown = 1
            KeyboardUtils.hideSoftInput(etDescription)
            findViewById<ImageView>(R.id.emotion_switch_iv).setImageResource(R.mipmap.keyboard)
            findViewById<RecyclerView>(R.id.emotion_rv).postDelayed({ findViewById<RecyclerView>(R.id.emotion_rv).visibility = View.VISIBLE }, 150)
        } else {
            emotionShown = 0
            findViewById<RecyclerView>(R.id.emotion_rv).visibility = View.GONE
            KeyboardUtils.showSoftInput(etDescription)
            findViewById<ImageView>(R.id.emotion_switch_iv).setImageResource(R.mipmap.emotion)
        }
    }

    /**
     * Builds the post from the current screen state. An image post with a single adapter item
     * holds only the add tile, so it shows a toast and returns before the button is disabled.
     */
    private fun submitRelease() {
        AnalyticsUtil.trackPublish()
        val dynamicReleaseEntity = DynamicReleaseEntity()
        when (pubType) {
            typeVideo -> {
                dynamicReleaseEntity.music = music as Music?
                dynamicReleaseEntity.video_source = videoSource
                dynamicReleaseEntity.video_path = AppState.publishVideoPath
            }
            typeImage -> {
                // The add tile is always present while there are fewer than 9 images, so one item
                // means no image was picked.
                if (pubImageAdapter.itemCount != 1) {
                    val pubImages = pubImageAdapter.getData()
                    for (pubImage in pubImages) {
                        // Skips the add tile, so only real image URIs are sent.
                        if (!pubImage.isAdd) {
                            dynamicReleaseEntity.images.add(pubImage.imageUrl.toString())
                        }
                    }
                } else {
                    ToastUtils.showShort(R.string.release_tip_please_choose_image)
                    return
                }
            }
        }
        // Set only after validation passes, so repeat taps cannot start a second submission before
        // finish.
        findViewById<Button>(R.id.bt_toolbar_right).isClickable = false
        KeyboardUtils.hideSoftInput(this)
        dynamicReleaseEntity.topic_ist = topicList
        dynamicReleaseEntity.pub_type = pubType
        // Trims every leading and trailing character at or below a space, which covers ASCII
        // control characters as well as blanks.
        dynamicReleaseEntity.description = findViewById<AppCompatEditText>(R.id.etDescription).text.toString().trim { it <= ' ' }
        dynamicReleaseEntity.pet_id = petId
        dynamicReleaseEntity.latitude = latitude
        dynamicReleaseEntity.longitude = longitude
        dynamicReleaseEntity.cityCode = cityCode
        // Each submission overwrites the value stored under this key, and DynamicReleaseService is
        // started right after it is written.
        SPUtils.getInstance().put("dynamic_release_data", GsonUtils.toJson3(dynamicReleaseEntity))
        startService(Intent(this, DynamicReleaseService::class.java))
        EventBus.getDefault().post(RefreshEvent())
        finish()
    }

    /**
     * Shows the recorded video looping in a dialog stretched to the screen width. The player is
     * tagged with this class name, and on dismiss VideoManager releases and removes that same key.
     * A tap on the video closes the dialog, and playback progress drives the bottom bar.
     */
    private fun showVideoPreview() {
        val dialog = AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create()
        dialog.setOnDismissListener {
            VideoManager.releaseByKey(ReleaseActivityKt::class.java.name)
            VideoManager.removeByKey(ReleaseActivityKt::class.java.name)
        }
        // The window attributes are changed after show and the content view is set last, on the
        // window that show created.
        dialog.show()
        val dm = windowManager.defaultDisplay
        val p = dialog.window!!.attributes
        val screenSize: Point = Point()
        dm.getSize(screenSize)
        p.width = screenSize.x
        dialog.window!!.attributes = p
        val view = layoutInflater.inflate(R.layout.dialog_video_preview, null)
        val simpleVideoPlayer = view.findViewById<SimpleVideoPlayer>(R.id.video_player)
        val bottomProgressBar = view.findViewById<ProgressBar>(R.id.bottom_progressbar)
        // A portrait video, taller than wide, gets show type 4, and anything else uses the default
        // show type.
        if (AppState.publishVideoHeight > AppState.publishVideoWidth) {
            GSYVideoType.setShowType(4)
        } else {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        }
        // With no video path the player is never set up or started, and the dialog opens empty.
        if (!AppState.publishVideoPath.isNullOrEmpty()) {
            GSYVideoOptionBuilder().setIsTouchWiget(false)
                .setUrl(AppState.publishVideoPath)
                .setSetUpLazy(true)
                .setCacheWithPlay(true)
                .setPlayTag(ReleaseActivityKt::class.java.name)
                .setLooping(true)
                .build(simpleVideoPlayer)
            simpleVideoPlayer.startPlayLogic()
        }
        simpleVideoPlayer.setVideoTouchListener(object : BasicVideoPlayer.VideoTouchListener {
            override fun onProgress(progress: Int, secProgress: Int, currentPosition: Int, duration: Int) {
                bottomProgressBar.progress = progress
            }

            override fun onDoubleTap(player: GSYVideoPlayer, v: Int) {
            }

            override fun onClickUi(player: GSYVideoPlayer, v: Int) {
                dialog.dismiss()
            }
        })
        dialog.window!!.setContentView(view)
    }

    /**
     * Uses addressRequestCode, so a grant opens AddressActivity instead of starting an automatic
     * fix.
     */
    private fun requestLocationPermission() {
        val tip = getString(R.string.release_tip_get_location_permission)
        requestPermissionsWithMessage(addressRequestCode, tip, locationPermissions)
    }

    private fun getLocation() {
        val tip = getString(R.string.release_tip_get_location_permission)
        // This request uses the default request code, so onPermissionsGranted takes the GPS branch
        // rather than opening the address picker.
        requestPermissionsWithMessage(message = tip, perms = locationPermissions)
    }

    /**
     * For video, shows the thumbnail of AppState.publishVideoPath. For images, builds the 3-column
     * grid from the images that have a URI and appends an add tile when fewer than 9 remain, e.g.
     * 4 images give 5 items and 9 give 9.
     */
    private fun showSelectedMedia(type: Int) {
        if (type == typeVideo) {
            ImageLoaderFactory.create(this).loadUncached(AppState.publishVideoPath, ivVideoThumbnail)
            findViewById<RoundAngleImageView>(R.id.ivVideoThumbnail).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.image_list).visibility = View.GONE
        } else if (type == typeImage) {
            findViewById<RoundAngleImageView>(R.id.ivVideoThumbnail).visibility = View.GONE
            findViewById<RecyclerView>(R.id.image_list).visibility = View.VISIBLE
            val pubImages = arrayListOf<PubImage>()
            for (image in images) {
                val uri = image.uri?:continue
                val imageUri = uri.toString()?:continue
                val pubImage = PubImage(imageUri, false, image)
                pubImages.add(pubImage)
            }
            if (pubImages.size<9) {
                val pubImage = PubImage(R.drawable.ic_add_black_2x, isAdd = true)
                pubImages.add(pubImage)
            }
            // Only initView calls this, so the item decoration below is added once.
            pubImageAdapter.setNewData(pubImages)
            findViewById<RecyclerView>(R.id.image_list).layoutManager=GridLayoutManager(this,3)
            findViewById<RecyclerView>(R.id.image_list).isNestedScrollingEnabled=false
            findViewById<RecyclerView>(R.id.image_list).addItemDecoration(SpaceItemDecoration(6))
            findViewById<RecyclerView>(R.id.image_list).adapter=pubImageAdapter
        }
    }

    /**
     * The add tile collects the Image objects of the current entries (the tile has none) and opens
     * the picker with a limit of 9, and the picker's result replaces the whole list. Any other
     * tile previews all image URLs starting at the tapped one.
     */
    private fun handlePubImageClick(position: Int) {
        if (pubImageAdapter.getData()[position].isAdd) {
            val images = arrayListOf<Image>()
            for (pubImage in pubImageAdapter.getData()) {
                val image = pubImage.image
                if (image != null) {
                    images.add(image)
                }
            }
            ImagePickerFactory.createPicker(this)
                .pickImages(9, images, object : ImageResultListener {
                    override fun onImagesSelected(data: ArrayList<Image>) {
                        setPubImages(data)
                    }
                })
        } else {
            val showImageUrls = arrayListOf<String>()
            for (pubImage in pubImageAdapter.getData()) {
                if (!pubImage.isAdd) {
                    showImageUrls.add(pubImage.imageUrl.toString())
                }
            }
            val bundle = Bundle().apply {
                putStringArrayList(previewDialog.imageArgKey, showImageUrls)
                // The add tile is always last, so the adapter position of a real image equals its
                // index in showImageUrls.
                putInt(previewDialog.positionArgKey, position)
            }
            previewDialog.arguments =bundle
            previewDialog.show(supportFragmentManager, "preview_image")
        }
    }

    /**
     * An empty list returns at once and leaves the pet section as it was.
     */
    private fun showPetList(list: MutableList<PetListPetInfo>) {
        if (list.isEmpty()) {
            return
        }
        findViewById<RecyclerView>(R.id.rvPetList).layoutManager=LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        petAdapter.setNewData(list)
        petAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Single selection that can be toggled off: tapping the selected pet clears it and
                // sets petId to -1, and tapping another selects it and clears the rest, e.g. [on,
                // off] tapping index 1 gives [off, on].
                list.forEachIndexed { index, petListPetInfo ->
                    if (index == position) {
                        if (list[index].check_status) {
                            petId = -1
                            list[index].check_status = false;
                        } else {
                            petId = list[index].pet_id.toInt()
                            list[index].check_status = true;
                        }
                    } else {
                        list[index].check_status = false;
                    }
                }
                petAdapter.notifyDataSetChanged()
            }

        })
        findViewById<RecyclerView>(R.id.rvPetList).adapter=petAdapter
        findViewById<TextView>(R.id.add_my_pet).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.pet_list_layout).visibility = View.VISIBLE;
    }

    /**
     * Shared by the automatic fix and the address picker; it shows the title, switches the text
     * colour, shows the delete icon and stores the coordinates for submitRelease.
     */
    private fun setLocation(title: String, latitude: Double, longitude: Double, cityCode: String) {
        findViewById<TextView>(R.id.tvAddress).setText(title)
        findViewById<TextView>(R.id.tvAddress).setTextColor(ContextCompat.getColor(this, R.color.base_m_21))
        findViewById<AppCompatImageView>(R.id.ivDeleteAddress).visibility = View.VISIBLE
        this.latitude = latitude
        this.longitude = longitude
        this.cityCode = cityCode
    }

    /**
     * After removal, the add tile is appended only when the list is empty or does not already end
     * with it and has fewer than 9 items. For example, 9 images with no tile, after deleting one,
     * become 8 images plus the tile, while [a, b, add] after deleting a is only refreshed.
     */
    private fun removePubImage(position: Int) {
        pubImageAdapter.remove(position)
        if (pubImageAdapter.data.isNotEmpty()) {
            if (pubImageAdapter.itemCount >= 9) {
                pubImageAdapter.notifyDataSetChanged()
                return
            }
            if (pubImageAdapter.getData().last().isAdd) {
                pubImageAdapter.notifyDataSetChanged()
                return
            }
        }
        pubImageAdapter.addData(PubImage(R.drawable.ic_add_black_2x, isAdd = true))
        pubImageAdapter.notifyDataSetChanged()
    }

    /**
     * Applies the picker result with the same rules as showSelectedMedia: entries without a URI
     * are skipped and the add tile follows fewer than 9 images.
     */
    private fun setPubImages(data: java.util.ArrayList<Image>) {
        val pubImages = arrayListOf<PubImage>()
        for (image in data) {
            val uri = image.uri?:continue
            val imageUri = uri.toString()?:continue
            pubImages.add(
                PubImage(
                    imageUri, false, image)
            )
        }
        if (pubImages.size < 9) {
            pubImages.add(PubImage(R.drawable.ic_add_black_2x, isAdd = true))
        }
        pubImageAdapter.setNewData(pubImages)
    }

    /**
     * The reply must carry a "bean" extra of TopicListEntity.ListBean, because the cast throws
     * otherwise. A topic whose name is already listed is rejected, and so is a second topic with
     * is_activity 1.
     */
    private fun handleTopicResult(data: Intent?) {
        if (data != null) {
            val listBean = data.getParcelableExtra<Parcelable>("bean") as TopicListEntity.ListBean
            var flag = false
            for (item in topicList) {
                if (listBean.topic_name == item.topic_name) {
                    ToastUtils.showLong(R.string.base_tip_topic_repeat)
                    flag = true
                    break
                } else if (1 == listBean.is_activity && 1 == item.is_activity) {
                    ToastUtils.showLong(R.string.base_tip_topic_activity)
                    flag = true
                    break
                }
            }
            if (!flag) {
                // Inserts before the placeholder, then drops the placeholder once the list reaches
                // four, e.g. [A, B, add] becomes [A, B, C, add] and then [A, B, C].
                topicList.add(topicList.size - 1, listBean)
                if (topicList.size == 4) {
                    topicList.removeAt(topicList.size - 1)
                }
                topicAdapter.notifyDataSetChanged()
            }
        }
    }

    // Appends the "add topic" entry while fewer than four topics are listed
    private fun addAddTopicItem() {
        when {
            topicList.isEmpty() -> topicList.add(TopicListEntity.ListBean(-1, addTopicString, 0, 0))
            topicList.size < 4 -> {
                // The name check keeps a list that already ends with the placeholder from getting
                // a second one.
                if (topicList.last().topic_name != addTopicString) {
                    topicList.add(TopicListEntity.ListBean(-1, addTopicString, 0, 0))
                }
            }
        }
    }

    /**
     * Intent extra keys read in initView; the screen has to be launched with these exact names.
     */
    companion object {

        private const val PUB_TYPE = "pub_type"
        private const val VIDEO_SOURCE = "video_source"
        private const val IMAGES = "images"
        private const val TOPIC_ID = "topic_id"
        private const val TOPIC_NAME = "topic_name"
        private const val MUSIC = "music"
    }
}
