/*
 * Profile completion screen. On start it loads area data on a worker thread, starts a location
 * lookup that fills the region, and requests the profile as type 1, whose reply fills the avatar,
 * nickname and gender. The user can change the avatar through a pick, crop and upload chain (type
 * 0), change the gender, and change the region with a picker. Saving sends all of this as type 2;
 * on success the profile is fetched again as type 3, cached in SPUtils, and the screen closes.
 * Every reply arrives in showResult, switched on the type number its request was sent with.
 */
package net.galsabex.pet.ui.user.userinfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvovex.common.media.ImagePicker;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.CityBean;
import net.galsabex.pet.bean.ProvinceBean;
import net.galsabex.pet.bean.ResponseEntity;
import net.galsabex.pet.bean.UploadImgEntity;
import net.galsabex.pet.bean.UserInfoEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.ImageTypeDialog;
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.Md5Utils;
import net.galsabex.pet.utils.StorageUtil;
import net.galsabex.pet.utils.area.AreaDataLoader;
import net.galsabex.pet.weight.CircleImageView;

/**
 * 完善个人信息
 */

public class UserInfoPerfectActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    TextView tv_toolbar_title;
    CircleImageView avatar;
    EditText nick_name;
    ImageView sex_nan;
    ImageView sex_nv;
    TextView region;
    /**
     * Loaded profile, null until the type 1 reply; before that, gender taps only change the icons
     * and save does nothing.
     */
    UserInfoEntity userInfo;
    /**
     * 上传头像弹框
     */
    private ImageTypeDialog imageTypeDialog;
    /**
     * Created on the first upload and reused; hideLoading dismisses it after any reply or error.
     */
    private LoadingNormalDialogFragment loadingDialog;
    /**
     * Set by a successful upload; when present, save sends its URL instead of the profile avatar.
     */
    UploadImgEntity uploadResult;
    /**
     * Lets the anonymous classes and the worker thread refer to the activity, where this would
     * mean the inner object.
     */
    private UserInfoPerfectActivity self = this;
    /**
     * volatile so the assignment made on the worker thread is visible to the click handler on the
     * main thread.
     */
    volatile AreaDataLoader cityLoader;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Region sent on save. It is filled by a successful location fix or by the picker, whichever
     * comes last, and stays empty if neither happens.
     */
    private String province = "";
    private String city = "";
    //声明定位回调监听器
    public AMapLocationListener locationListener = aMapLocation -> {
        // Location stops after the first callback that carries a result, success or error, so only
        // one fix is ever applied.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
                region.setText(aMapLocation.getProvince()+aMapLocation.getCity());
                locationClient.stopLocation();
            } else {
                locationClient.stopLocation();
            }
        }
    };
    AlertDialog levelDialog;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info_perfect;
    }

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();

        // The area data loads off the main thread; cityLoader stays null until this finishes, and
        // opening the region picker before then does nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                detachPresenter();
            }
        }).start();

    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.perfect_information));
        initLocation();
        attachPresenter();
    }


    @Override
    public void showError(String msg) {
        hideLoading();
    }

    void onclick(View view) {
        switch (view.getId()) {
            //选择头像
            case R.id.avatar:
                // The dialog is created once and shown again on later taps.
                if (imageTypeDialog == null) {
                    imageTypeDialog = new ImageTypeDialog();
                }
                imageTypeDialog.show(getSupportFragmentManager(), "image_type_dialog");
                break;
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.sex_nan:
                // The icons flip at once, but the gender code is stored only if the profile
                // exists. The left icon writes "2" and the right icon writes "1", matching how the
                // type 1 reply picks which icon to highlight.
                sex_nan.setImageResource(R.mipmap.ic_sex_man_sel_2x);
                sex_nv.setImageResource(R.mipmap.ic_sex_woman_nor_2x);
                if (userInfo != null) {
                    userInfo.setGender("2");
                }
                break;
            case R.id.sex_nv:
                sex_nan.setImageResource(R.mipmap.ic_sex_man_nor_2x);
                sex_nv.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
                if (userInfo != null) {
                    userInfo.setGender("1");
                }
                break;
            case R.id.region_layout:
                if (cityLoader == null) {
                    break;
                }
                ArrayList<ProvinceBean> provinces = cityLoader.getProvinces();
                ArrayList<ArrayList<CityBean>> cityLists = cityLoader.getCityLists();
                KeyboardUtils.hideSoftInput(self);
                // The picker opens only when both lists are non-empty. cityLists must run parallel
                // to provinces, because the selected province index also picks its city list.
                if(provinces != null && provinces.size() > 0){
                    if(cityLists != null && cityLists.size() > 0){
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(self, new OnOptionsSelectListener() {

                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                province= provinces.get(options1).getName();
                                // Example: options1 = 2 and options2 = 0 take the third province
                                // and the first city in its list; the region text is the two names
                                // joined with no separator.
                                city= cityLists.get(options1).get(options2).getName();
                                String cityText = provinces.get(options1).getName() +
                                        cityLists.get(options1).get(options2).getName();
                                region.setText(cityText);
                            }
                        }).build();
                        pvOptions.setPicker(provinces, cityLists);
                        pvOptions.show();
                    }
                }
                break;
            case R.id.tv_save:
                if (userInfo == null) {
                    break;
                }
                // The nickname is trimmed, and an empty one is still sent.
                String nickName = nick_name.getText().toString().trim();
                Map<String, Object> map = new HashMap<>();
                map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
                map.put("nick_name", nickName);
                // Saving does nothing until userInfo is loaded (type 1).
                map.put("gender", userInfo.getGender());
                map.put("province", province);
                map.put("city", city);
                // login_type falls back to -1 when it was never stored, which takes the full-URL
                // branch.
                int loginType=  SPUtils.getInstance().getInt("login_type",-1);
                if (uploadResult == null) {
                    if(loginType==0){
                        // split with limit 2 cuts at the first ".net" only: "a.net/b.net/c.jpg"
                        // gives ["a", "/b.net/c.jpg"], and index 1 is sent.
                        map.put("avatar",userInfo.getAvatar().split("\\.net", 2)[1]);
                    }else{
                        map.put("avatar",userInfo.getAvatar());
                    }
                } else {//修改了头像上传之后的 所以传后面的地址尾
                    // A freshly uploaded avatar takes precedence over the profile avatar, whatever
                    // the login type.
                    map.put("avatar",uploadResult.getPic_url().split("\\.net", 2)[1]);
                }
                ApiClient.request("1.0.0","user/edit_save",map);
                // Type 2 routes the reply to the save branch of showResult.
                presenter.submitAttribution(map, 2);
                break;
        }
    }

    /**
     * Requests the profile as type 1; called once, from initData.
     */
    public void attachPresenter() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.request("1.0.0","user/get_user_info",map);
        presenter.submitAttribution(map, 1);
    }
     /**
      * Runs on the worker thread started in initViews.
      */
     public void detachPresenter(){
         AreaDataLoader loader = new AreaDataLoader();
         loader.loadData(self);
         // Published only after loadData returns, so any non-null cityLoader already holds its
         // data.
         cityLoader = loader;

     }

    public void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        // High-accuracy mode with cached fixes disabled.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
        locationOption.setInterval(1000);
        locationClient.startLocation();
    }
    @Override
    public void showResult(String json, int type) {
        // Dismisses the upload dialog for every reply type, not only the upload reply.
        hideLoading();
        switch (type) {
            case 0:
                uploadResult = GsonUtils.fromJson(json, UploadImgEntity.class);
                // Stored on userInfo only once the profile has loaded; the save reads uploadResult.
                if (userInfo != null) {
                    userInfo.setAvatar(uploadResult.getPic_url());
                }
                 // The new image is shown at once, before any save.
                 ImageLoaderFactory.Companion.create(this).loadImage(uploadResult.getPic_url(), avatar);
                 break;
            case 1:

                userInfo = GsonUtils.fromJson(json, UserInfoEntity.class);
                 // Fills the form from the profile. Gender "1" highlights the right icon, "2" the
                 // left, and any other value leaves both icons as laid out.
                 ImageLoaderFactory.Companion.create(self).load(userInfo.getAvatar(), avatar);
                nick_name.setText(userInfo.getNick_name());
                nick_name.setSelection(nick_name.getText().toString().length());
                if ("1".equals(userInfo.getGender())) {
                    sex_nv.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
                } else if ("2".equals(userInfo.getGender())) {
                    sex_nan.setImageResource(R.mipmap.ic_sex_man_sel_2x);
                }
                // The rank dialog appears only for a successful reply with a non-zero grade
                // ranking.
                if (userInfo.getCode() == 0){
                    if (userInfo.getGrade_ranking() != 0){
                        //显示等级弹框
                        this.showCreateDialog(userInfo.getGrade_ranking());
                    }
                }
                break;
            case 2:
                ResponseEntity entity = GsonUtils.fromJson(json, ResponseEntity.class);
                // Only code 0 shows the success toast, reloads and closes; otherwise the server's message shows.
                if(entity.getCode()==0){
                    ToastUtils.showLong(getString(R.string.save_success));
                    reloadUserInfo();
                } else {
                    ToastUtils.showLong(entity.getMessage());
                }
                break;

            case 3:
                // Replaces userInfo with the refreshed profile.
                userInfo = GsonUtils.fromJson(json,UserInfoEntity.class);
                //重新加载用户信息
                if (userInfo.getCode() == 0){
                    // The cache is updated only on code 0, but the screen closes either way.
                    SPUtils.getInstance().put("user_info", json);
                    SPUtils.getInstance().put("mobile", userInfo.getMobile());
                    SPUtils.getInstance().put("area", userInfo.getArea_code());
                }
                KeyboardUtils.hideSoftInput(self);
                finish();
                break;
        }
    }
    /**
     * 获取用户信息
     */
    public void reloadUserInfo(){
        // Same request as attachPresenter, but sent as type 3, so the reply takes the caching and
        // closing branch.
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.request("1.0.0","user/get_user_info",map);
        presenter.submitAttribution(map, 3);
    }
    /**
     * 上传用户头像
     */
    private void uploadAvatar(){
        // Reads the cropped image from ImagePicker's crop path; if the file is gone, the upload is
        // skipped with a toast.
        File file=new File( ImagePicker.INSTANCE.getCropPath());
        if (!file.exists()){
            ToastUtils.showLong(R.string.base_tip_image_not_find);
            return;
        }
        Map<String, RequestBody> files = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        // The token is the MD5 of a fixed prefix followed by the same millisecond timestamp sent
        // as img_timestamp, so both must come from this one value.
        params.put("type", 2);
        long timestamp = new Date().getTime();
        params.put("img_timestamp", timestamp);
        String token = Md5Utils.md5("YOUR_IMAGE_TOKEN_SALT" + timestamp);
        params.put("img_token", token);

        // The MIME type comes from the file extension; an unknown or missing extension falls back
        // to image/jpeg.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if(type == null){
            type = "image/jpeg";
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse(type), file);
        try {
            // The key closes the part name and adds a filename attribute. When it is placed inside
            // name="...", the part carries the name myfiles and the URL-encoded file name.
            files.put("myfiles\"; filename=\"" + URLEncoder.encode(file.getName(), "utf-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // The dialog and its message are set up once, and later uploads reuse them.
        if (loadingDialog == null){
            loadingDialog = new LoadingNormalDialogFragment();
            loadingDialog.setMessage(getString(R.string.dialog_tip_img_uploading));
        }
        loadingDialog.show(getSupportFragmentManager(), "loading_dialog");
        // Type 0 routes the reply to the upload branch of showResult.
        presenter.requestAttribution(files, params,0);


    }

    /**
     * 隐藏 LoadingNormalDialogFragment 弹窗
     */
    private void hideLoading() {
        // Dismisses only a dialog that is attached, so replies that arrive while no dialog is
        // showing skip this.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results continue, so a cancelled pick or crop is ignored.
        if (resultCode == BaseActivity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                case 102:
                    // Requests 101 and 102 are passed on to ImagePicker together with StorageUtil.
                    ImagePicker.INSTANCE.onActivityResult(this, requestCode, resultCode, data, StorageUtil.INSTANCE);
                    break;
                case 103:
                    //裁剪完成后上传头像
                    uploadAvatar();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in initData.
        locationClient.onDestroy();
    }


     /**
     * 显示开创会员弹框
     */
    public void showCreateDialog(int rank) {
        // Builds a new dialog on each call and keeps it in levelDialog, so the close button can
        // dismiss it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(self, R.style.ActionSheetDialogStyle);
        View levelDialogView = getLayoutInflater().inflate(R.layout.dialog_user_create, null);
        TextView tv_tips1 = (TextView) levelDialogView.findViewById(R.id.tips1);
        TextView tv_tips2 = (TextView) levelDialogView.findViewById(R.id.tips2);
        // rank is inserted into the first tip; for example, rank 12 gives a second line ending in
        // 第12位创世用户.
        tv_tips1.setText("恭喜您成为\n第"+rank+"位创世用户");
        tv_tips2.setText("享有专属特权及更多福利\n尽在宠音~");
        levelDialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelDialog.dismiss();
            }
        });
        dialogBuilder.setView(levelDialogView);
        levelDialog = dialogBuilder.create();
        levelDialog.show();
    }

}
