/*
 * Collects a new pet's profile through a form and submits it via the presenter. Tapping the avatar
 * opens an image-type dialog. The picked and cropped image comes back through onActivityResult,
 * and uploadImage sends it as request type 0. The type and variety screens also return through
 * onActivityResult, while the date pickers write straight into the fields. showResult takes the
 * server replies: type 0 stores the uploaded image, and type 1 is the reply to submitPet, after
 * which the activity finishes. submitPet needs an uploaded image, a name, a gender, a type, a
 * variety, a birthday and a non-zero weight, plus an immunization date when that switch is on.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvovex.common.media.ImagePicker;
import com.dorvovex.common.image.ImageLoaderFactory;
import com.umeng.analytics.MobclickAgent;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.ResponseEntity;
import net.galsabex.pet.bean.UploadImgEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.ImageTypeDialog;
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.ConstellationUtils;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.Md5Utils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.StorageUtil;
import net.galsabex.pet.weight.CircleImageView;
import net.galsabex.pet.weight.switchbutton.EasySwitchButton;

public class AddPetActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    TextView tv_toolbar_title;
    Button bt_toolbar_right;

    CircleImageView pet_img;
    EditText pet_name;
    ImageView pet_gender_nan;
    ImageView pet_gender_nv;
    TextView pet_type;
    TextView pet_variety;
    TextView pet_birthday;
    ImageView pet_constellation;
    EditText mWeightEt;
    EasySwitchButton mInsuranceCb;
    EasySwitchButton mSterilizationCb;
    EasySwitchButton mImmunizationCb;
    Group mLastImmunizationTimeG;
    AppCompatTextView mLastImmunizationTimeTv;
    private AddPetActivity activity = this;
    /**
     * 0 means no gender chosen yet; tapping one of the two gender views sets it to 2 or 1.
     */
    private int petGender = 0;
    /**
     * -1 means no type chosen; it gates both the variety picker and submission.
     */
    private int petTypeId = -1;
    private String petTypeName;
    private String petVarietyId = "";
    /**
     * Stays empty until the birthday picker fires; submitPet treats an empty value as no birthday.
     */
    private String birthdayText = "";
    private long birthdayMillis;
    private int constellationId;
    private ImageTypeDialog imageTypeDialog;
    private LoadingNormalDialogFragment loadingDialog;
    /**
     * 0 means no immunization date picked; submitPet rejects that while the immunization switch is
     * on.
     */
    private long immunizationMillis = 0;
    /**
     * Null until an upload reply arrives in showResult; submitPet refuses to send without it.
     */
    UploadImgEntity uploadImg;

    @Override
    protected void initViews() {
        // The presenter is created here because both the image upload and the final submission go
        // through it.
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_pet;
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.add_pet));
        bt_toolbar_right.setText(getString(R.string.save));
        // Starts hidden because the immunization switch starts off; the listener below keeps the
        // group in step with the switch.
        mLastImmunizationTimeG.setVisibility(View.GONE);
        mImmunizationCb.setOnCheckedChangedListener((buttonView, isChecked) -> {
            if (isChecked) {
                mLastImmunizationTimeG.setVisibility(View.VISIBLE);
            } else {
                mLastImmunizationTimeG.setVisibility(View.GONE);
            }
        });
        // Weight input: a leading "." becomes "0." and at most two decimals are allowed
        mWeightEt.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (source.equals(".") && dest.toString().length() == 0) {
                return "0.";
            }
            // Once dest holds a dot, mlength counts the dot plus the decimals already typed. For
            // "12.34", index is 2 and ".34" has length 3, so typing at dstart 5 returns "" and is
            // dropped, while edits before the dot still pass.
            if (dest.toString().contains(".")) {
                int index = dest.toString().indexOf(".");
                int mlength = dest.toString().substring(index).length();
                if (dstart > index && mlength == 3) {
                    return "";
                }
            }
            // Returning null keeps the typed text unchanged.
            return null;
        }});
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so earlier selections stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                case 102:
                    // Request codes 101 and 102 are handed to ImagePicker, which handles the
                    // picked image itself.
                    ImagePicker.INSTANCE.onActivityResult(this, requestCode, resultCode, data, StorageUtil.INSTANCE);
                    break;
                case 103:
                    // Code 103 means a cropped file is ready at ImagePicker's crop path, so it is
                    // uploaded straight away.
                    uploadImage();
                    break;
                case 3:
                    this.petTypeId = data.getIntExtra("pet_id", -1);
                    this.petTypeName = data.getStringExtra("pet_name");
                    pet_type.setText(petTypeName);
                    // A variety belongs to the earlier type, so choosing a new type clears both
                    // the shown variety and its id.
                    pet_variety.setText("");
                    this.petVarietyId = "";
                    break;
                case 4:
                    this.petVarietyId = data.getStringExtra("pet_variety_id");
                    String petVarietyName = data.getStringExtra("pet_variety_name");
                    pet_variety.setText(petVarietyName);
                    break;
            }
        }
    }

    @Override
    public void showError(String reason) {
        // Errors only close the loading dialog, leaving every form value in place for another try.
        dismissLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.INSTANCE.trackPageEnd(AddPetActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.INSTANCE.trackPageStart(AddPetActivity.class.getName());
    }

    /**
     * Receives clicks from every view the binding class wires up, dispatched by view id.
     */
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.bt_toolbar_right:
                submitPet();
                break;
            case R.id.pet_img:
                // The dialog is created on first use and reused afterwards.
                if (imageTypeDialog == null) {
                    imageTypeDialog = new ImageTypeDialog();
                }
                imageTypeDialog.show(getSupportFragmentManager(), "image_type_dialog");
                break;
            case R.id.pet_type:
                startActivityForResult(new Intent(activity, PetTypeActivity.class), 3);
                break;
            case R.id.pet_gender_nan:
                pet_gender_nan.setImageResource(R.mipmap.ic_sex_man_sel_2x);
                pet_gender_nv.setImageResource(R.mipmap.ic_sex_woman_nor_2x);
                this.petGender = 2;
                break;
            case R.id.pet_gender_nv:
                pet_gender_nan.setImageResource(R.mipmap.ic_sex_man_nor_2x);
                pet_gender_nv.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
                this.petGender = 1;
                break;
            case R.id.pet_variety:
                // The variety list is looked up by type id, so a type must be chosen first.
                if (petTypeId == -1) {
                    ToastUtils.showLong(R.string.base_tip_please_first_choose_pet_type);
                    return;
                }

                Intent intent = new Intent(activity, PetVarietyActivity.class);
                intent.putExtra("type_id", petTypeId);
                intent.putExtra("pet_name", petTypeName);
                startActivityForResult(intent, 4);
                break;
            case R.id.pet_birthday:

                KeyboardUtils.hideSoftInput(activity);
                // The current time becomes the picker's upper bound, so no birthday after today
                // can be chosen.
                Calendar birthdayCalendar = Calendar.getInstance();
                birthdayCalendar.setTime(new Date());

                TimePickerBuilder timePickerView = new TimePickerBuilder(activity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //选中事件回调
                        birthdayMillis = date.getTime();
                        // The constellation is derived from this formatted text, so the birthday
                        // text, constellation id, label and icon are all updated together in one
                        // callback.
                        birthdayText = TimeUtils.millis2String(birthdayMillis, new SimpleDateFormat("yyyy年MM月dd日"));
                        String constellation = ConstellationUtils.getConstellation(birthdayText);
                        constellationId = PetUtils.getInstance().getConstellationIndex(constellation);
                        pet_birthday.setText(birthdayText + " " + constellation);
                        pet_constellation.setImageResource(PetUtils.getInstance().getConstellationIcon(constellation));
                    }
                });
                timePickerView.setRangDate(null, birthdayCalendar);
                timePickerView.build().show();
                break;
            case R.id.tv_last_immunization_time:
                showImmunizationPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void showResult(String text, int type) {
        dismissLoading();
        // An expired login is checked for both reply types before the reply is parsed.
        CommonUtils.INSTANCE.handleAuthExpired(AddPetActivity.this, type);
        switch (type) {
            case 0:
                // Reply type 0 answers uploadImage: the stored entity supplies the URL shown now
                // and the upfile value sent later by submitPet.
                uploadImg = GsonUtils.fromJson(text, UploadImgEntity.class);
                ImageLoaderFactory.Companion.create(this).loadImage(uploadImg.getPic_url(), pet_img);
                break;
            case 1:
                ResponseEntity responseEntity = GsonUtils.fromJson(text, ResponseEntity.class);
                ToastUtils.showLong(responseEntity.getMessage());
                // Reports RESULT_OK to the activity that started this one for a result, then
                // closes the form.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void submitPet() {
        // The analytics event fires before validation, so it counts every tap on save, including
        // ones rejected below.
        MobclickAgent.onEvent(this, "tjcw_bc");

        // The checks run in form order, and the first one that fails shows its toast and stops the
        // submission.
        if (uploadImg == null) {
            ToastUtils.showLong(R.string.base_tip_please_update_pet_head);
            return;
        }

        String petName = pet_name.getText().toString().trim();
        if (petName.isEmpty()) {
            ToastUtils.showLong(R.string.base_tip_please_input_pet_name);
            return;
        }

        if (petGender == 0) {
            ToastUtils.showLong(R.string.base_tip_please_choose_pet_sex);
            return;
        }
        if (petTypeId == -1) {
            ToastUtils.showLong(R.string.base_tip_please_choose_pet_type);
            return;
        }
        if (TextUtils.isEmpty(petVarietyId)) {
            ToastUtils.showLong(R.string.base_tip_please_choose_pet_variety);
            return;
        }

        if (birthdayText.isEmpty()) {
            ToastUtils.showLong(R.string.base_tip_please_choose_pet_birthday);
            return;
        }
        String petWeightText = mWeightEt.getText().toString();
        // The input filter lets only digits and a single dot through, so Float.valueOf parses what
        // remains once a lone dot is ruled out; ".", "0" and "0.00" all count as missing.
        if (TextUtils.isEmpty(petWeightText) || ".".equals(petWeightText) || Float.valueOf(petWeightText) == 0) {
            ToastUtils.showLong(R.string.my_tip_please_input_weight);
            return;
        }
        // The immunization date is only sent when immunization is switched on
        long immuneDate = 0;
        // immuneDate stays 0 when the switch is off, and the check below applies only when it is
        // on.
        if (mImmunizationCb.opened) {
            immuneDate = immunizationMillis;
            if (immuneDate == 0) {
                ToastUtils.showLong(R.string.my_tip_please_choose_immunization_time);
                return;
            }
        }
        String authToken = SPUtils.getInstance().getString("auth_token");
        // Without a stored token the user is sent to login and nothing is submitted.
        if (authToken.isEmpty()) {
            PetUtils.getInstance().jumpToLogin(activity);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("auth_token", authToken);
            String pet_img = uploadImg.getUpfile();
            map.put("pet_img", pet_img);
            map.put("pet_name", petName);
            map.put("pet_gender", petGender);
            map.put("pet_type", petTypeId);
            // Times are sent in seconds, so 1,700,000,000,123 ms becomes 1,700,000,000 after
            // integer division.
            map.put("pet_birthday", birthdayMillis / 1000);
            map.put("pet_variety_id", petVarietyId);
            map.put("pet_constellation", constellationId);
            // Weight is sent as the typed text, not as the parsed float.
            map.put("weight", petWeightText);
            map.put("is_insurance", mInsuranceCb.opened ? 1 : 0);
            map.put("is_sterilization", mSterilizationCb.opened ? 1 : 0);
            map.put("is_immune", mImmunizationCb.opened ? 1 : 0);
            // With immunization off this sends 0.
            map.put("immune_date", immuneDate / 1000);

            // prepareParams is given the map before it is submitted as request type 1, which
            // showResult handles in case 1.
            ApiClient.prepareParams("3.4.0", "Pet/pet_add", map);
            presenter.submitAttribution(map, 1);
        }
    }

    private void showImmunizationPicker() {
        // The keyboard is hidden so it does not cover the picker.
        KeyboardUtils.hideSoftInput(activity);
        //时间选择器
        Calendar lastImmunizationCalendar = Calendar.getInstance();
        lastImmunizationCalendar.setTime(new Date());
        TimePickerBuilder timePickerView = new TimePickerBuilder(activity, (date, v) -> {
            immunizationMillis = date.getTime();
            mLastImmunizationTimeTv.setText(TimeUtils.millis2String(immunizationMillis, new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)));
        });
        // The upper bound is now, so a future immunization date cannot be picked.
        timePickerView.setRangDate(null, lastImmunizationCalendar);
        timePickerView.build().show();
    }

    private void uploadImage() {
        // Only the cropped copy is uploaded; if cropping left no file, the user gets a toast and
        // no request is made.
        File file = new File(ImagePicker.INSTANCE.getCropPath());
        if (!file.exists()) {
            ToastUtils.showLong(R.string.base_tip_image_not_find);
            return;
        }
        Map<String, RequestBody> files = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        int type = 2;
        map.put("type", type);
        long img_timestamp = new Date().getTime();
        map.put("img_timestamp", img_timestamp);
        // The token is the MD5 of the salt string followed by the millisecond timestamp, and the
        // timestamp is sent alongside it.
        String img_token_origin = "YOUR_IMAGE_TOKEN_SALT" + img_timestamp;
        String img_token = Md5Utils.md5(img_token_origin);
        map.put("img_token", img_token);

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
        // An extension MimeTypeMap does not recognise yields null, so the part falls back to
        // image/jpeg.
        if (mimeType == null) {
            mimeType = "image/jpeg";
        }
        RequestBody imgBody = RequestBody.create(MediaType.parse(mimeType), file);
        try {
            // The quotes in this key let it close the part name and add a filename attribute when
            // the key is written into a Content-Disposition name="…" header. The file name is
            // URL-encoded first.
            files.put("myfiles\"; filename=\"" + URLEncoder.encode(file.getName(), "utf-8"), imgBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure returns before the loading dialog is shown, so nothing is left
            // to dismiss.
            return;
        }

        // The dialog and its message are set up once and reused for later uploads.
        if (loadingDialog == null) {
            loadingDialog = new LoadingNormalDialogFragment();
            loadingDialog.setMessage(getString(R.string.dialog_tip_img_uploading));
        }
        loadingDialog.show(getSupportFragmentManager(), "loading_dialog");
        // Request type 0 routes the reply to case 0 of showResult.
        presenter.requestAttribution(files, map, 0);
    }

    public void dismissLoading() {
        // The isAdded check makes this a no-op when the dialog was never shown or is already gone,
        // so both showError and showResult can call it freely.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }
}
