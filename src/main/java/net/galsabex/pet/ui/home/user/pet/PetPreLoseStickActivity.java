/*
 * Shows one pet anti-loss tag, fetched by the id passed in the launching intent, and lets the user
 * switch its lost state, edit it or replace its picture. Every server call goes through the
 * presenter's submitAttribution or requestAttribution with an integer tag, and each reply comes
 * back to showResult, which switches on that tag: 0 loads the tag details, 1 confirms the lost
 * switch, 2 receives an uploaded image URL and 3 is the follow-up save. Replacing the picture is a
 * chain: a bottom sheet opens the image type dialog, picker results return through
 * onActivityResult, code 103 uploads the cropped file, and the tag 2 reply stores the new URL in
 * licenseInfo and saves it with the other tag fields. licenseInfo is filled by the tag 0 reply,
 * and the edit button, the upload reply and the save all read it.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.king.zxing.util.CodeUtils;
import com.dorvovex.common.media.ImagePicker;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.LicenseShowEntity;
import net.galsabex.pet.bean.UploadImgEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.ImageTypeDialog;
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.Md5Utils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.StorageUtil;
import net.galsabex.pet.weight.BottomMenuDialog;
import net.galsabex.pet.weight.switchbutton.EasySwitchButton;

public class PetPreLoseStickActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    /**
     * Read from the intent extra "pet_license_id" in initViews. It is shown and sent as
     * license_code with a "CY" prefix, but sent without the prefix as pet_license_id.
     */
    String licenseId;//标签ID
    /**
     * Holds the last parsed tag 0 reply and stays null until that reply arrives. The tag 2 reply
     * writes the uploaded image URL into it before the save request copies its fields.
     */
    LicenseShowEntity licenseInfo;//标签信息
    TextView tv_toolbar_title;
    ImageButton ib_a;
    ImageView pet_license_img;
    TextView pet_name;
    TextView pet_type;
    TextView pet_varieties;
    TextView pet_license_name;
    TextView pet_license_tel;
    TextView pet_license_money_reward;
    TextView pet_license_content;
    EasySwitchButton pet_license_islose;
    TextView is_it_missing;
    ImageView two_dimensional_code;
    TextView pet_license_id_tv;//标签ID
    /**
     * Set in initViews and used as the Context for image loading, intents and dialogs, including
     * inside lambdas.
     */
    private PetPreLoseStickActivity self;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pet_pre_lose_stick;
    }

    @Override
    protected void initViews() {
        self = this;
        licenseId = getIntent().getStringExtra("pet_license_id");
        // attachPresenter, sendLostStatus, detachPresenter and uploadLicenseImage all send through
        // this presenter, and each reply returns to showResult with its tag.
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.stick_number));
        ib_a.setImageResource(R.drawable.ic_edit_black_small);
        pet_license_id_tv.setText("CY" + licenseId);
        // Every user flip of the switch sends the new state to the server at once. The status
        // label changes only after the tag 1 reply reports success.
        pet_license_islose.setOnCheckedChangedListener((view, isChecked) -> sendLostStatus(isChecked));
        attachPresenter();
    }

    /**
     * Requests the tag details for licenseId from "pet/license_show". Unlike the write calls, it
     * adds no auth_token itself. It runs again when the edit screen returns resultCode 1.
     */
    public void attachPresenter() {
        Map<String, Object> map = new HashMap<>();
        map.put("pet_license_id", licenseId);
        ApiClient.addCommonParams("2.0.2", "pet/license_show", map);
        presenter.submitAttribution(map, 0);
    }

    @Override
    public void showError(String error) {
        // Any failure closes the loading dialog, but no message is shown and the screen keeps its
        // previous state.
        dismissLoadingDialog();
    }

    @Override
    public void showResult(String result, int tag) {
        // Runs for every tag, including 0 and 1, which never show the dialog; dismissLoadingDialog
        // tolerates that.
        dismissLoadingDialog();
        switch (tag) {
            case 0:
                licenseInfo = GsonUtils.fromJson(result, LicenseShowEntity.class);
                // Only a code of 0 fills the screen. Any other code leaves the views as they were
                // but still stores the reply in licenseInfo.
                if (licenseInfo.getCode() == 0)
                    showLicense(licenseInfo);
                break;
            case 1:
                BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
                // On failure the server message is toasted and the label is left unchanged, while
                // the switch already shows its new position.
                if (baseBean.getCode() != 0)
                    ToastUtils.showLong(baseBean.getMessage());
                else {
                    // The label follows the switch's current position rather than the value that
                    // was sent. If the user flips twice before this reply arrives, the label shows
                    // the latest position.
                    if (pet_license_islose.getIsOpened())
                        is_it_missing.setText(getString(R.string.lose_ing));
                    else
                        is_it_missing.setText(getString(R.string.not_lose));
                }
                break;
            case 2:
                UploadImgEntity imgEntity = GsonUtils.fromJson(result, UploadImgEntity.class);
                // Stores the returned URL in the cached tag info, so detachPresenter sends it and
                // the edit button passes it on.
                licenseInfo.getPet_license_info().setPet_license_img(imgEntity.getPic_url());
                ImageLoaderFactory.Companion.create(self).loadImage(licenseInfo.getPet_license_info().getPet_license_img(), pet_license_img);
                // Saves the whole tag with the new image through "pet/license_edit". Its tag 3
                // reply is ignored.
                detachPresenter();
                break;
            case 3:
                break;
        }
    }

    public void showLicense(LicenseShowEntity licenseInfo) {
        // Falls back to the pet's own picture when the tag has no picture of its own; the edit
        // intent uses the same rule.
        if (!TextUtils.isEmpty(licenseInfo.getPet_license_info().getPet_license_img()))
            ImageLoaderFactory.Companion.create(self).loadImage(licenseInfo.getPet_license_info().getPet_license_img(), pet_license_img);
        else
            ImageLoaderFactory.Companion.create(self).loadImage(licenseInfo.getPet_info().getPet_img(), pet_license_img);
        pet_name.setText(licenseInfo.getPet_info().getPet_name());
        pet_type.setText(licenseInfo.getPet_info().getPet_type_name());
        pet_varieties.setText(licenseInfo.getPet_info().getPet_variety());
        pet_license_name.setText(licenseInfo.getPet_license_info().getPet_license_name());
        pet_license_tel.setText(PetUtils.getInstance().maskPhoneNumber(licenseInfo.getPet_license_info().getPet_license_tel()));
        pet_license_money_reward.setText(licenseInfo.getPet_license_info().getPet_license_money_reward());
        pet_license_content.setText(licenseInfo.getPet_license_info().getPet_license_content());
        // A server value of 0 means not lost, and any other value is treated as lost.
        if (licenseInfo.getPet_license_info().getPet_license_islose() == 0) {
            pet_license_islose.setStatus(false);
            is_it_missing.setText(getString(R.string.not_lose));
        } else {
            pet_license_islose.setStatus(true);
            is_it_missing.setText(getString(R.string.lose_ing));
        }
        // The QR code encodes the tag's link string with a size of 300 pixels.
        two_dimensional_code.setImageBitmap(CodeUtils.createQRCode(licenseInfo.getPet_license_info().getPet_license_links(), 300));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the edit screen started from onclick, and it triggers a reload only when that
        // screen finishes with resultCode 1. Codes 101 and 102 go to ImagePicker together with
        // StorageUtil. Code 103 with RESULT_OK uploads the cropped file.
        switch (requestCode) {
            case 1:
                if (resultCode == 1)
                    attachPresenter();
                break;
            case 102:
            case 101:
                ImagePicker.INSTANCE.onActivityResult(this, requestCode, resultCode, data, StorageUtil.INSTANCE);
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    uploadLicenseImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the bound clicks of the back button, the edit button, the tag picture and the
     * reward hint.
     */
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.ib_a:
                // Opens the edit screen with submit_type 1 and the current tag values, using
                // request code 1. It reads licenseInfo, so it relies on the tag 0 reply having
                // arrived.
                Intent intent = new Intent(self, BindPetPreLoseStickActivity.class);
                intent.putExtra("submit_type", 1);
                intent.putExtra("pet_license_id", licenseId);
                intent.putExtra("pet_info_id", licenseInfo.getPet_info().getPet_id());
                intent.putExtra("pet_license_name", licenseInfo.getPet_license_info().getPet_license_name());
                intent.putExtra("pet_license_tel", licenseInfo.getPet_license_info().getPet_license_tel());
                intent.putExtra("pet_license_money_reward", licenseInfo.getPet_license_info().getPet_license_money_reward());
                intent.putExtra("pet_license_content", licenseInfo.getPet_license_info().getPet_license_content());
                intent.putExtra("pet_license_img", TextUtils.isEmpty(licenseInfo.getPet_license_info().getPet_license_img()) ? licenseInfo.getPet_info().getPet_img() : licenseInfo.getPet_license_info().getPet_license_img());
                startActivityForResult(intent, 1);
                break;
            case R.id.pet_license_img:
                // Tapping the picture opens a bottom sheet. Its upload entry shows the image type
                // dialog, which is created once and reused, and then closes the sheet.
                BottomSheetDialog dialog = new BottomMenuDialog(self);
                View content = getLayoutInflater().inflate(R.layout.dialog_updata_img, null, false);
                content.findViewById(R.id.updata_img).setOnClickListener(v -> {
                    if (imageTypeDialog == null) {
                        imageTypeDialog = new ImageTypeDialog();
                    }
                    imageTypeDialog.show(getSupportFragmentManager(), "image_type_dialog");
                    dialog.dismiss();
                });
                content.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
                dialog.setContentView(content);
                dialog.show();
                break;
            case R.id.tishi:
                ToastUtils.showLong(getString(R.string.rewar_money_tips));
                break;
            default:
                break;
        }
    }

    /*开启或关闭防丢*/
    public void sendLostStatus(boolean is_open) {
        // Sends pet_license_islose as 1 for on and 0 for off, together with the stored auth_token;
        // the reply arrives as tag 1.
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("pet_license_id", licenseId);
        map.put("pet_license_islose", is_open ? 1 : 0);
        ApiClient.addCommonParams("2.0.2", "pet/license_belost", map);
        presenter.submitAttribution(map, 1);
    }

    private void detachPresenter() {
        //修改图片后 新图片路径为 licenseInfo.getPet_license_info().getPet_license_img()
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        // The server identifies the tag by the same "CY"-prefixed code that is shown on screen.
        map.put("license_code", "CY" + licenseId);
        map.put("pet_info_id", licenseInfo.getPet_info().getPet_id());
        map.put("pet_license_name", licenseInfo.getPet_license_info().getPet_license_name());
        map.put("pet_license_tel", licenseInfo.getPet_license_info().getPet_license_tel());
        map.put("pet_license_money_reward", licenseInfo.getPet_license_info().getPet_license_money_reward());
        map.put("pet_license_content", licenseInfo.getPet_license_info().getPet_license_content());
        // Sends only the part of the image URL after the first ".net", so the host portion is
        // dropped and the path is kept. The URL must contain that text.
        map.put("pet_license_img", licenseInfo.getPet_license_info().getPet_license_img().split("\\.net", 2)[1]);
        ApiClient.addCommonParams("2.0.2", "pet/license_edit", map);
        presenter.submitAttribution(map, 3);
    }

    /**
     * 上传标签图片
     */
    private void uploadLicenseImage() {
        // The file is the crop output path held by ImagePicker. If it is missing, the upload stops
        // with a toast and no dialog is shown.
        File file = new File(ImagePicker.INSTANCE.getCropPath());
        if (!file.exists()) {
            ToastUtils.showLong(R.string.base_tip_image_not_find);
            return;
        }
        Map<String, RequestBody> fileParams = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("type", 8);
        long timestamp = new Date().getTime();
        params.put("img_timestamp", timestamp);
        // img_token is the MD5 of a fixed prefix joined with the timestamp that is also sent as
        // img_timestamp, so both fields must come from this one value.
        params.put("img_token", Md5Utils.md5("xd_unique_image" + timestamp));
        String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
        // A file extension with no known MIME type falls back to image/jpeg.
        fileType = fileType == null ? "image/jpeg" : fileType;
        RequestBody mRequestBody = RequestBody.create(MediaType.parse(fileType), file);
        try {
            // The map key carries a closing quote and a filename attribute, so a part header built
            // as name="<key>" reads name="myfiles"; filename="<encoded name>". If UTF-8 encoding
            // fails, the upload is skipped without notice.
            fileParams.put("myfiles\"; filename=\"" + URLEncoder.encode(file.getName(), "utf-8"), mRequestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // Created only once, so its uploading message is set only at creation.
        if (loadingDialog == null) {
            loadingDialog = new LoadingNormalDialogFragment();
            loadingDialog.setMessage(getString(R.string.dialog_tip_img_uploading));
        }
        loadingDialog.show(getSupportFragmentManager(), "loading_dialog");
        // File parts and form fields go out in one request, and the reply comes back as tag 2.
        presenter.requestAttribution(fileParams, params, 2);
    }

    private ImageTypeDialog imageTypeDialog;
    private LoadingNormalDialogFragment loadingDialog;

    private void dismissLoadingDialog() {
        // The isAdded check avoids dismissing a dialog that was never shown or is already gone.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }
}
