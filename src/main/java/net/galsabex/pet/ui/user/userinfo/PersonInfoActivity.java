/*
 * Profile editing screen: it requests the user's profile as request type 1 and fills the name, ID,
 * gender, region, signature and masked phone fields, while a background thread loads province and
 * city lists for the region picker. Edits are kept in userInfoEntity, so most actions do nothing
 * until that load succeeds. Photos live in imageList, shown in a draggable 4-column grid that ends
 * with an add tile while there are fewer than 8 photos; a picked image returns through
 * onActivityResult and is uploaded as type 0. Saving sends type 2, and on success type 4 refetches
 * the profile, caches it, returns RESULT_OK and finishes. Every response reaches showResult keyed
 * by these type numbers.
 */
package net.galsabex.pet.ui.user.userinfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvovex.common.media.ImagePicker;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.CityBean;
import net.galsabex.pet.bean.NewUserInfoEntity;
import net.galsabex.pet.bean.ProvinceBean;
import net.galsabex.pet.bean.ResponseEntity;
import net.galsabex.pet.bean.UploadImgEntity;
import net.galsabex.pet.bean.UserImageHelperEntity;
import net.galsabex.pet.event.PhoneBindEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.ImageTypeDialog;
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment;
import net.galsabex.pet.ui.dialog.PreviewImageDialogFragment;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.userinfo.adapter.UserImageAdapter;
import net.galsabex.pet.ui.user.userinfo.recyevent.OnRecyclerItemClickListener;
import net.galsabex.pet.ui.user.userinfo.recyevent.RecyItemTouchHelperCallback;
import net.galsabex.pet.utils.area.AreaDataLoader;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.Md5Utils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.StorageUtil;
import net.galsabex.pet.weight.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonInfoActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    /**
     * One preview dialog is reused for every photo tap; its arguments are replaced before each
     * show.
     */
    PreviewImageDialogFragment previewDialog = new PreviewImageDialogFragment();
    TextView tv_toolbar_title;
    Button bt_toolbar_right;
    RecyclerView user_image;

    EditText nick_name;
    TextView chongyin_id;
    ImageView sex_nan;
    ImageView sex_nv;
    TextView region;
    EditText autograph;
    TextView phone;


    UserImageAdapter imageAdapter;
    /**
     * Photo URLs from the launching intent's user_cover_img extra; they are also forwarded
     * unchanged to UpdateCyCodeActivity.
     */
    ArrayList<String> coverImages = new ArrayList<>();
    /**
     * Grid model: real photos in display order. While fewer than 8 photos are shown, the list ends
     * with one add tile flagged isLast, which upload, delete and save all rely on.
     */
    List<UserImageHelperEntity> imageList = new ArrayList<>();
    /**
     * Null until a type 1 response succeeds; after that it holds the edited gender, region,
     * nickname and ID values that save reads back.
     */
    NewUserInfoEntity userInfoEntity;

    UploadImgEntity uploadResult;
    /**
     * Volatile so the UI thread sees the loader written by the background thread in loadAreaData;
     * it is only assigned after loadData has returned.
     */
    volatile AreaDataLoader cityLoader;
    /**
     * Lets the anonymous listener and handler classes reach the activity, where this would refer
     * to themselves.
     */
    private PersonInfoActivity activity = this;

    @Override
    protected void initViews() {
        // The presenter is needed by the profile load, the upload and the save, which all call it.
        presenter = new MobileAttributionPresenterImpl();
        loadAreaData();
    }


    @Override
    protected void initData() {
        coverImages = getIntent().getStringArrayListExtra("user_cover_img");
        tv_toolbar_title.setText(getString(R.string.person_info));
        bt_toolbar_right.setText(getString(R.string.save));
        initImageGrid();
        loadUserInfo();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_person_information;
    }


    private LoadingNormalDialogFragment loadingDialog;
    private ImageTypeDialog imageTypeDialog;

    /**
     * Uploads the image at ImagePicker's crop path as one multipart part plus form params, with a
     * loading dialog shown; the reply is handled as type 0 in showResult. A non-OK result code or
     * a missing file stops before any request.
     */
    private void uploadCameraImage(int resultCode) {

        if (resultCode != RESULT_OK) {
            return;
        }
        final File imgFile = new File(ImagePicker.INSTANCE.getCropPath());
        if (!imgFile.exists()) {
            ToastUtils.showLong(R.string.base_tip_image_not_find);
            return;
        }
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        // Timestamp and token are both built from this one millisecond value, so they always match
        // each other.
        long time = new Date().getTime();
        params.put("img_timestamp", time);
        params.put("img_token", Md5Utils.md5("xd_unique_image" + time));
        // The MIME type comes from the file extension; an unknown or missing extension gives null,
        // which falls back to image/jpeg.
        String mime = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(imgFile.getPath()));

        RequestBody requestBody = RequestBody.create(MediaType.parse(mime == null ? "image/jpeg" : mime), imgFile);
        try {
            // The key closes the quoted part name and appends a filename attribute, so when it is
            // written into a form-data header as name="key" the part is named myfiles and carries
            // the URL-encoded file name.
            requestBodyMap.put("myfiles\"; filename=\"" + URLEncoder.encode(imgFile.getName(), "utf-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // Created once and reused, so later uploads show the same dialog with the same message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingNormalDialogFragment();
            loadingDialog.setMessage(getString(R.string.dialog_tip_img_uploading));
        }
        loadingDialog.show(getSupportFragmentManager(), "loading_dialog");
        presenter.requestAttribution(requestBodyMap, params, 0);
    }

    /**
     * The isAdded check skips dialogs that were never shown or are already gone, since every
     * response and every error calls this.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        // Sends the stored auth token plus the common params for user/personal_homepage version
        // 2.0.0; the reply is handled as type 1.
        Map<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.addCommonParams("2.0.0", "user/personal_homepage", params);
        presenter.submitAttribution(params, 1);
    }

    // 在后台线程加载省市数据
    public void loadAreaData() {
        // The loader is assigned once loaded, so it stays null until then and opening the region
        // picker before then does nothing.
        new Thread(() -> {
            AreaDataLoader loader = new AreaDataLoader();
            loader.loadData(activity);
            cityLoader = loader;
        }).start();
    }

    /**
     * Builds imageList from coverImages, appends the add tile when there are fewer than 8 photos,
     * and sets up the grid with 4 columns, 3dp spacing and long-press dragging. Taps are ignored
     * by the touch listener here; they reach the handler instead.
     */
    public void initImageGrid() {
        for (String url : coverImages) {
            imageList.add(new UserImageHelperEntity(url, false));
        }

        if (imageList.size() < 8) {
            imageList.add(new UserImageHelperEntity(R.drawable.ic_add_black_2x, true));
        }

        // The handler is given to the adapter; deletes and taps arrive in handleMessage as what 0
        // and 1, with the position in arg1.
        imageAdapter = new UserImageAdapter(activity, handler, imageList);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        user_image.setLayoutManager(layoutManager);
        user_image.setHasFixedSize(true);
        user_image.setNestedScrollingEnabled(false);
        user_image.addItemDecoration(new SpaceItemDecoration(ConvertUtils.dp2px(3)));
        ItemTouchHelper.Callback callback = new RecyItemTouchHelperCallback(imageAdapter, false, true);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(user_image);
        user_image.addOnItemTouchListener(new OnRecyclerItemClickListener(user_image) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The add tile can never be dragged; only real photos start a drag on long press.
                int pos = vh.getLayoutPosition();
                if (!imageList.get(pos).isLast()) {
                    touchHelper.startDrag(vh);
                }
            }
        });

        user_image.setAdapter(imageAdapter);
    }


    /**
     * what 0 removes the entry at arg1; what 1 opens the image source dialog for the add tile, or
     * a preview for a photo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 删除
                    int pos = msg.arg1; // 位置
                    imageList.remove(pos);
                    // Restores the add tile after a delete. Example: 8 photos and no tile, one is
                    // deleted, 7 remain and the last entry is a photo, so a tile is appended for 8
                    // entries; when the tile was already last it is not added twice.
                    if (imageList.size() < 8) {
                        if (!imageList.get(imageList.size() - 1).isLast()) {
                            imageList.add(new UserImageHelperEntity(R.drawable.ic_add_black_2x, true));
                        }
                    }
                    imageAdapter.notifyDataSetChanged();

                    break;
                case 1:
                    // 点击
                    int position = msg.arg1;
                    if (imageList.get(position).isLast()) {
                        if (imageTypeDialog == null) {
                            imageTypeDialog = new ImageTypeDialog();
                        }
                        imageTypeDialog.show(getSupportFragmentManager(), "image_type_dialog");
                    } else {
                        // Only real photos are previewed; the tile is always last, so the tapped
                        // position in imageList is also the right index into imgList.
                        ArrayList<String> imgList = new ArrayList<>();
                        for (UserImageHelperEntity item : imageList) {
                            if (!item.isLast()) {
                                imgList.add(item.getUser_image().toString());
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList(previewDialog.getImageArgKey(), imgList);
                        bundle.putInt(previewDialog.getPositionArgKey(), position);
                        previewDialog.setArguments(bundle);
                        previewDialog.show(getSupportFragmentManager(), "user_image");
                    }
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * 获取用户信息2
     */
    public void loadUserInfo2() {
        // Refetch used after a successful save, from user/get_user_info version 1.0.0; type 4
        // caches the reply and closes the screen.
        Map<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.addCommonParams("1.0.0", "user/get_user_info", params);
        presenter.submitAttribution(params, 4);
    }

    @Override
    public void showError(String error) {
        // Only the loading dialog is closed; failed requests show no message.
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 uploads the cropped image; 101 and 102 are passed to ImagePicker with StorageUtil; 1
        // is the result from UpdateCyCodeActivity, started from onclick.
        switch (requestCode) {
            case 103:
                uploadCameraImage(resultCode
                );
                break;
            case 101:
            case 102:
                ImagePicker.INSTANCE.onActivityResult(this, requestCode, resultCode, data, StorageUtil.INSTANCE);
                break;
            case 1:
                // Result code 0 with a non-empty chongyin_id extra shows the new ID with the hint
                // icon and sets its status to 0, so a later tap on chongyin_id_layout shows a
                // toast instead of opening the editor again.
                if (resultCode == 0) {
                    String id = data.getStringExtra("chongyin_id");
                    if (!TextUtils.isEmpty(id)) {
                        chongyin_id.setText(id);
                        Drawable drawable = getResources().getDrawable(R.mipmap.tishi2x);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        chongyin_id.setCompoundDrawables(null, null, drawable, null);
                        userInfoEntity.getUser_info().setChongyin_id(id);
                        userInfoEntity.getUser_info().setChongyin_id_status(0);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart, so events keep arriving while other screens
        // opened from here are in front.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(PhoneBindEvent event) {
        // Shows the number carried by the event in masked form.
        phone.setText(PetUtils.getInstance().maskPhoneNumber(event.getMobile()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.INSTANCE.trackPageEnd(PersonInfoActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.INSTANCE.trackPageStart(PersonInfoActivity.class.getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen comes back to the front; the isRegistered check
        // stops a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void showResult(String response, int requestType) {
        // Every reply first closes the loading dialog, whether or not one is showing.
        dismissLoading();
        switch (requestType) {
            case 0:
                //获取图片地址
                uploadResult = GsonUtils.fromJson(response, UploadImgEntity.class);
                // A non-zero code shows the server message and leaves the grid unchanged.
                if (uploadResult.getCode() != 0) {
                    ToastUtils.showLong(uploadResult.getMessage());
                    break;
                }
                // The uploaded URL also becomes the avatar, but only once the profile has loaded.
                if (userInfoEntity != null) {
                    userInfoEntity.getUser_info().setAvatar(uploadResult.getPic_url());
                }
                // Inserts before the last entry, normally the add tile. Example: 7 photos plus
                // tile is 8 entries; the insert gives 9, so the tile is removed and 8 photos
                // remain with no add tile.
                imageList.add(imageList.size() - 1, new UserImageHelperEntity(uploadResult.getPic_url(), false));
                if (imageList.size() == 9) {
                    imageList.remove(imageList.size() - 1);
                }
                imageAdapter.notifyDataSetChanged();
                break;
            case 1:
                //获取信息
                NewUserInfoEntity loaded = GsonUtils.fromJson(response, NewUserInfoEntity.class);
                // Only a code 0 reply replaces userInfoEntity and the cached user_info JSON; any
                // other code leaves the screen as it was.
                if (loaded.getCode() == 0) {
                    userInfoEntity = loaded;
                    SPUtils.getInstance().put("user_info", response);
                    nick_name.setText(userInfoEntity.getUser_info().getNick_name());
                    nick_name.setSelection(nick_name.getText().toString().length());
                    chongyin_id.setText(String.valueOf(userInfoEntity.getUser_info().getChongyin_id()));
                    // Status 0 marks the ID with the hint icon, the same state onActivityResult
                    // sets after an ID change.
                    if (0 == userInfoEntity.getUser_info().getChongyin_id_status()) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.tishi2x);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        chongyin_id.setCompoundDrawables(null, null, drawable, null);
                    }

                    // Gender 1 selects the woman icon and 2 the man icon; any other value, such as
                    // 0, which save rejects, leaves both icons as laid out.
                    if ("1".equals(userInfoEntity.getUser_info().getGender())) {
                        sex_nv.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
                    } else if ("2".equals(userInfoEntity.getUser_info().getGender())) {
                        sex_nan.setImageResource(R.mipmap.ic_sex_man_sel_2x);
                    }
                    // Province and city are joined with no separator, in the same way the region
                    // picker writes them.
                    region.setText(userInfoEntity.getUser_info().getProvince() + userInfoEntity.getUser_info().getCity());
                    autograph.setText(userInfoEntity.getUser_info().getAutograph());
                    phone.setText(PetUtils.getInstance().maskPhoneNumber(SPUtils.getInstance().getString("mobile")));

                }
                break;
            case 2:
                ResponseEntity entity = GsonUtils.fromJson(response, ResponseEntity.class);
                ToastUtils.showLong(entity.getMessage());
                // The message is shown on both success and failure; only success starts the
                // refetch.
                if (entity.getCode() == 0) {
                    loadUserInfo2();
                }
                break;
            case 4:
                SPUtils.getInstance().put("user_info", response);
                // The caller gets RESULT_OK only after both the save and the refetch have
                // succeeded.
                setResult(RESULT_OK);
                finish();
                break;
        }

    }

    /**
     * Every click wired by the view binding lands here and is dispatched by view id.
     */
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.phone:
                // With no stored mobile the bind screen opens; otherwise the replace screen.
                if (SPUtils.getInstance().getString("mobile").isEmpty()) {
                    startActivity(new Intent(activity, BindPhoneActivity.class));
                } else {
                    startActivity(new Intent(activity, ReplacePhoneActivity.class));
                }
                break;
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.sex_nan:
                if (userInfoEntity == null) {
                    break;
                }
                sex_nan.setImageResource(R.mipmap.ic_sex_man_sel_2x);
                sex_nv.setImageResource(R.mipmap.ic_sex_woman_nor_2x);
                // Gender codes match those read in showResult: 2 for man, 1 for woman.
                userInfoEntity.getUser_info().setGender("2");
                break;
            case R.id.sex_nv:
                if (userInfoEntity == null) {
                    break;
                }
                sex_nan.setImageResource(R.mipmap.ic_sex_man_nor_2x);
                sex_nv.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
                userInfoEntity.getUser_info().setGender("1");
                break;
            case R.id.region_layout:
                //选择地区
                if (cityLoader == null || userInfoEntity == null) {
                    break;
                }
                ArrayList<ProvinceBean> provinces = cityLoader.getProvinces();
                ArrayList<ArrayList<CityBean>> cities = cityLoader.getCityLists();
                KeyboardUtils.hideSoftInput(activity);
                if (provinces != null && provinces.size() > 0 && cities != null && cities.size() > 0) {
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            userInfoEntity.getUser_info().setProvince(provinces.get(options1).getName());
                            // cities runs parallel to provinces, so cities.get(options1) is the
                            // chosen province's city list and options2 indexes into it; options3
                            // is unused with only two levels set.
                            userInfoEntity.getUser_info().setCity(cities.get(options1).get(options2).getName());
                            String tx = provinces.get(options1).getName()
                                    + cities.get(options1).get(options2).getName();
                            region.setText(tx);
                        }
                    }).build();
                    pvOptions.setPicker(provinces, cities);//二级选择器
                    pvOptions.show();
                }
                break;
            case R.id.bt_toolbar_right:

                //保存
                if (userInfoEntity == null) {
                    break;
                }
                // With fewer than 8 photos the add tile takes one entry, so a size of 1 or less
                // means there is no photo.
                if (imageList.size() <= 1) {
                    ToastUtils.showLong(R.string.base_tip_please_update_head);
                    return;
                }
                String name = nick_name.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtils.showLong(R.string.base_tip_name_not_null);
                    return;
                }
                userInfoEntity.getUser_info().setNick_name(name);
                // Gender "0" counts as not chosen.
                if ("0".equals(userInfoEntity.getUser_info().getGender())) {
                    ToastUtils.showLong(R.string.base_tip_please_choose_sex);
                    return;
                }
                if (region.getText().toString().trim().isEmpty()) {
                    ToastUtils.showLong(R.string.base_tip_please_choose_area);
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("auth_token", SPUtils.getInstance().getString("auth_token"));

                // 用户图片列表
                List<String> myImages = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    if (!imageList.get(i).isLast()) {
                        String u = imageList.get(i).getUser_image().toString();
                        // Only the text after the first ".net" is sent, so host.net/a/b.jpg
                        // becomes /a/b.jpg; URLs without it are sent as they are.
                        if (u.contains(".net")) {
                            myImages.add(u.split("\\.net", 2)[1]);
                        } else {
                            myImages.add(u);
                        }
                    }
                }
                params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
                params.put("nick_name", userInfoEntity.getUser_info().getNick_name());
                params.put("gender", userInfoEntity.getUser_info().getGender());
                params.put("province", userInfoEntity.getUser_info().getProvince());
                params.put("city", userInfoEntity.getUser_info().getCity());
                params.put("chongyinID", "");
                params.put("user_image", GsonUtils.toJson3(myImages));
                params.put("autograph", autograph.getText().toString().trim());
                ApiClient.addCommonParams("2.0.0", "user/edit_user_save", params);
                // The reply is handled as type 2 in showResult.
                presenter.submitAttribution(params, 2);

                break;
            case R.id.chongyin_id_layout:
                if (userInfoEntity == null) {
                    break;
                }
                // Status 0 blocks the editor and shows a toast; any other status opens
                // UpdateCyCodeActivity with request code 1, handled in onActivityResult.
                if (0 == userInfoEntity.getUser_info().getChongyin_id_status()) {
                    ToastUtils.showLong(getString(R.string.chongyin_code_update_tips));
                    return;
                }
                Intent intent = new Intent(activity, UpdateCyCodeActivity.class);
                intent.putStringArrayListExtra("user_cover_img", coverImages);
                startActivityForResult(intent, 1);
                break;
            default:

                break;
        }
    }
}
