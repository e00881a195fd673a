/*
 * Loads one pet's stored details from the server, shows them in an editable form, and sends the
 * edited record back. The detail request starts at the end of initData. Every server reply arrives
 * in showResult with a request code: 0 for an image upload, 1 for a save, 3 for details and 4 for
 * a plain message reply. The petInfo returned for code 3 is the shared record that the click
 * handlers, the picker results and the save step all read and change. Image picking and cropping
 * go through ImagePicker and onActivityResult. A finished crop is uploaded, and the returned image
 * URL is written back into petInfo.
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
import net.galsabex.pet.bean.PetInfo;
import net.galsabex.pet.bean.PetInfoData;
import net.galsabex.pet.bean.ResponseEntity;
import net.galsabex.pet.bean.UploadImgEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.ImageTypeDialog;
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.ConstellationUtils;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.Md5Utils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.StorageUtil;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.weight.CircleImageView;
import net.galsabex.pet.weight.switchbutton.EasySwitchButton;

/**
 * 他的宠物 ——>  宠物信息
 */
public class PetInformationActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    /**
     * Kept as a named reference so lambdas and Intents can use the activity as their Context.
     */
    private PetInformationActivity activity = this;
    TextView tv_toolbar_title;//标题
    Button toolbarRightBt;//确定按钮

    CircleImageView pet_img;//宠物图片
    /**
     * 上传图片后服务器返回的实体类
     */
    private UploadImgEntity uploadImgEntity;
    /**
     * 宠物信息
     */
    private PetInfo petInfo;
    EditText pet_name;//宠物昵称
    ImageView pet_gender_nan;//宠物性别 男
    ImageView pet_gender_nv;//宠物性别 女
    TextView pet_type;//宠物种类
    TextView pet_variety;//宠物品种
    TextView pet_birthday;//出生日期
    ImageView pet_constellation;//星座

    EditText mWeightEt;
    EasySwitchButton mInsuranceCb;
    EasySwitchButton mSterilizationCb;
    EasySwitchButton mImmunizationCb;
    Group mLastImmunizationTimeG;
    AppCompatTextView mLastImmunizationTimeTv;


    /**
     * Created on the first avatar tap and reused on later taps.
     */
    private ImageTypeDialog imageTypeDialog;

    /**
     * 宝贝生日的时间戳
     */
    private long birthdayMillis = 0;
    /**
     * 宝贝生日的时间字符串
     */
    private String birthdayText = "";


    /**
     * Filled from the "id" extra in initData and sent only with the detail request.
     */
    private String petId;


    /**
     * Created on the first upload. Its message is set only then, and the same fragment is shown
     * again for later uploads.
     */
    private LoadingNormalDialogFragment loadingDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_pet;
    }


    @Override
    protected void initViews() {
        // The presenter must exist before initData runs, because attachPresenter uses it at the
        // end of initData.
        presenter = new MobileAttributionPresenterImpl();
    }

    /**
     * 免疫日期
     */
    private long immuneDateMillis = 0;

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.pet_information));
        toolbarRightBt.setText(getString(R.string.save));
        // A missing extra leaves petId null, and null is what goes into the detail request.
        petId = getIntent().getStringExtra("id");
        // Starts hidden. The immunization switch shows it again, and so does the detail response
        // when the pet is immunized and has a stored date.
        mLastImmunizationTimeG.setVisibility(View.GONE);

        // 是否免疫 开关
        mImmunizationCb.setOnCheckedChangedListener((buttonView, isChecked) -> {
            // Hiding the date row does not reset immuneDateMillis. A date picked before the switch
            // was turned off is still there if the switch is turned back on.
            if (isChecked) {
                mLastImmunizationTimeG.setVisibility(View.VISIBLE);
            } else {
                mLastImmunizationTimeG.setVisibility(View.GONE);
            }
        });

        // Limits the weight to two decimal places and gives a leading dot a zero.
        mWeightEt.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {

            // Typing "." into an empty field inserts "0." instead.
            if (source.equals(".") && dest.toString().length() == 0) {
                return "0.";
            }
            if (dest.toString().contains(".")) {
                int index = dest.toString().indexOf(".");
                int len = dest.toString().substring(index).length();
                // Example: the text is "3.25". The dot is at index 1 and ".25" has length 3, so an
                // insertion at a position after 1 is rejected with "". Returning null accepts the
                // typed text unchanged.
                if (dstart > index && len == 3) {
                    return "";
                }
            }
            return null;
        }});

        // Runs last, after the switch listener and the filter are in place, so the values the
        // response loads are shown consistently.
        attachPresenter();

    }

    /**
     * 加载宠物详情
     */
    public void attachPresenter() {
        Map<String, Object> params = new HashMap<>();
        params.put("pet_id", petId);
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.request("1.0.0", "pet/pet_info", params);
        // Request code 3 sends the reply to the detail branch of showResult, which sets petInfo.
        presenter.submitAttribution(params, 3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3: // 宠物 类型
                    petInfo.setPet_type(data.getIntExtra("pet_id", 0));
                    petInfo.setPet_type_name(data.getStringExtra("pet_name"));
                    pet_type.setText(petInfo.getPet_type_name());

                    // A new type clears the chosen variety. The variety label is then empty, so
                    // saving is blocked until a variety of the new type is picked.
                    petInfo.setPet_variety_id("");
                    petInfo.setPet_variety("");
                    pet_variety.setText(petInfo.getPet_variety());
                    break;
                case 4: // 宠物品种

                    petInfo.setPet_variety_id(data.getStringExtra("pet_variety_id"));
                    petInfo.setPet_variety(data.getStringExtra("pet_variety_name"));
                    pet_variety.setText(petInfo.getPet_variety());
                    break;
                case 101:
                case 102: // 图片选择结果交给 ImagePicker 处理
                    // Codes 101 and 102 are handed to ImagePicker together with the storage
                    // helper.
                    ImagePicker.INSTANCE.onActivityResult(this, requestCode, resultCode, data, StorageUtil.INSTANCE);
                    break;
                case 103: // 裁剪完成，上传图片
                    // Code 103 means the crop is done, and the cropped file is uploaded at once.
                    uploadPetImage();
                    break;
            }
        }
    }

    /**
     * Wired to the clickable views by the view binding. It dispatches on the view id, and each
     * branch that writes to petInfo needs the detail response to have arrived first.
     */
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left: // 返回
                finish();
                break;
            case R.id.bt_toolbar_right:// 保存宠物信息
                detachPresenter();
                break;
            case R.id.pet_img: // 宠物头像
                if (imageTypeDialog == null) {
                    imageTypeDialog = new ImageTypeDialog();
                }
                imageTypeDialog.show(getSupportFragmentManager(), "image_type_dialog");
                break;
            case R.id.pet_gender_nan: // 男性
                pet_gender_nan.setImageResource(R.mipmap.ic_sex_man_sel_2x);
                pet_gender_nv.setImageResource(R.mipmap.ic_sex_woman_nor_2x);
                // Gender code 2 goes with the male icon and 1 with the female icon. The detail
                // branch of showResult uses the same mapping.
                petInfo.setPet_gender(2);
                break;
            case R.id.pet_gender_nv: // 女性
                pet_gender_nan.setImageResource(R.mipmap.ic_sex_man_nor_2x);
                pet_gender_nv.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
                petInfo.setPet_gender(1);
                break;
            case R.id.pet_type: // 打开选择宠物类型页面
                startActivityForResult(new Intent(activity, PetTypeActivity.class), 3);
                break;
            case R.id.pet_variety: // 打开选择宠物品种页面
                // Checks the type label rather than petInfo, so the picked type is only known to
                // be set once the label shows it.
                if (pet_type.getText().toString().trim().isEmpty()) {
                    ToastUtils.showLong(R.string.base_tip_please_first_choose_pet_type);
                    return;
                }
                Intent petVariety = new Intent(activity, PetVarietyActivity.class);
                petVariety.putExtra("type_id", petInfo.getPet_type());
                petVariety.putExtra("pet_name", petInfo.getPet_type_name());
                startActivityForResult(petVariety, 4);
                break;
            case R.id.pet_birthday: // 宠物生日
                //隐藏软键盘
                KeyboardUtils.hideSoftInput(activity);
                final Calendar date = Calendar.getInstance();
                date.setTime(new Date());
                TimePickerBuilder pvTime = new TimePickerBuilder(activity, (selectedDate, v) -> {
                    birthdayMillis = selectedDate.getTime();
                    // The birthday is stored in seconds, because the detail branch multiplies the
                    // server value by 1000 to get milliseconds.
                    petInfo.setPet_birthday(birthdayMillis / 1000);
                    birthdayText = TimeUtils.millis2String(birthdayMillis, new SimpleDateFormat("yyyy年MM月dd日"));
                    // The constellation is worked out from the formatted date text, and its index
                    // and icon both come from that name.
                    String constellation = ConstellationUtils.getConstellationName(birthdayText);
                    int constellationValue = PetUtils.getInstance().getConstellationIndex(constellation);
                    petInfo.setPet_constellation(constellationValue);
                    pet_birthday.setText(birthdayText + " " + constellation);
                    pet_constellation.setImageResource(PetUtils.getInstance().getConstellationIcon(constellation));
                });
                // Leaves the start open and ends the selectable range at the current date.
                pvTime.setRangDate(null, date);
                pvTime.build().show();
                break;
            case R.id.tv_last_immunization_time:
                showImmunizationDatePicker();
                break;
        }

    }

    @Override
    public void showError(String errorMsg) {
        // Only the loading dialog is closed. The error text is not shown to the user.
        dismissLoadingDialog();
    }

    @Override
    public void showResult(String result, int register) {
        dismissLoadingDialog();
        // Runs for every request code before the reply is dispatched.
        CommonUtils.INSTANCE.handleAuthExpired(this, register);
        switch (register) {
            case 0: // 上传宠物图片
                uploadImgEntity = GsonUtils.fromJson(result, UploadImgEntity.class);
                // The avatar is reloaded from the URL the server returned.
                petInfo.setPet_img(uploadImgEntity.getPic_url());
                ImageLoaderFactory.Companion.create(this).load(petInfo.getPet_img(), pet_img);
                break;
            case 1: // 保存宠物信息
                ResponseEntity petSaveResponse = GsonUtils.fromJson(result, ResponseEntity.class);
                ToastUtils.showLong(petSaveResponse.getMessage());
                Intent intent = new Intent();
                // Returns the whole edited record as JSON under "pet" so the calling screen can
                // update its own copy.
                intent.putExtra("pet", GsonHolder.getGson().toJson(petInfo));
                setResult(RESULT_OK,intent);
                finish();
                break;
            case 3: // 宠物信息
                PetInfoData petInfoData = GsonUtils.fromJson(result, PetInfoData.class);
                // Replaces the working record. Every later edit and the save step go through this
                // object.
                petInfo = petInfoData.getPet_info();
                ImageLoaderFactory.Companion.create(this).loadImage(petInfo.getPet_img(), pet_img);
                pet_name.setText(petInfo.getPet_name());
                pet_name.setSelection(pet_name.getText().toString().length());
                if (petInfo.getPet_gender() == 1) {
                    pet_gender_nan.setImageResource(R.mipmap.ic_sex_man_nor_2x);
                    pet_gender_nv.setImageResource(R.mipmap.ic_sex_woman_sel_2x);
                } else if (petInfo.getPet_gender() == 2) {
                    pet_gender_nan.setImageResource(R.mipmap.ic_sex_man_sel_2x);
                    pet_gender_nv.setImageResource(R.mipmap.ic_sex_woman_nor_2x);
                }
                pet_type.setText(petInfo.getPet_type_name());
                pet_variety.setText(petInfo.getPet_variety());
                // This local variable shadows the field of the same name, so the birthdayMillis
                // field is not changed here.
                long birthdayMillis = petInfo.getPet_birthday();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                // The server sends seconds. For example, 1600000000 becomes 1600000000000 ms
                // before formatting.
                String dateTime = TimeUtils.millis2String(birthdayMillis * 1000, sdf);
                String constellation = ConstellationUtils.getConstellationName(dateTime);
                pet_birthday.setText(dateTime + " " + constellation);
                pet_constellation.setImageResource(PetUtils.getInstance().getConstellationIcon(constellation));

                // Weight is shown with String.valueOf, so a float such as 5.0 appears as "5.0".
                mWeightEt.setText(String.valueOf(petInfo.getWeight()));
                mInsuranceCb.setStatus(petInfo.is_insurance() == 1);
                mSterilizationCb.setStatus(petInfo.is_sterilization() == 1);
                mImmunizationCb.setStatus(petInfo.is_immune() == 1);
                // The date row is filled only when the switch is on and a date is stored. A stored
                // zero leaves immuneDateMillis at 0, so saving will ask for a date.
                if (mImmunizationCb.opened && petInfo.getImmune_date() != 0) {
                    // Converts the stored date to milliseconds in place, so from here on petInfo
                    // holds milliseconds for this field.
                    petInfo.setImmune_date(petInfo.getImmune_date() * 1000);
                    this.immuneDateMillis = petInfo.getImmune_date();
                    String immunizationTimeStr = sdf.format(petInfo.getImmune_date());
                    mLastImmunizationTimeTv.setText(immunizationTimeStr);
                    mLastImmunizationTimeG.setVisibility(View.VISIBLE);
                }
                break;
            case 4: // 请求成功后关闭页面
                ResponseEntity response = GsonUtils.fromJson(result, ResponseEntity.class);
                ToastUtils.showLong(response.getMessage());
                // A code of 0 counts as success and closes the page. Any other code only shows the
                // message.
                if (response.getCode() == 0) {
                    finish();
                }
                break;
        }
    }

    /**
     * 保存宠物信息
     */
    private void detachPresenter() {
        // Checks run in this order: name, then variety, then weight, then immunization date. Only
        // the first failure is reported.
        if (pet_name.getText().toString().trim().isEmpty()) {
            ToastUtils.showLong(R.string.base_tip_please_input_pet_name);
            return;
        }
        if (pet_variety.getText().toString().trim().isEmpty()) {
            ToastUtils.showLong(R.string.base_tip_please_choose_pet_variety);
            return;
        }

        // Examples: "" is rejected, "." is rejected, "0.0" is rejected because it parses to 0, and
        // "4.5" is accepted.
        String weight = mWeightEt.getText().toString();
        // Float.valueOf throws on text it cannot parse. A lone "." can remain after the zero of
        // "0." is deleted, so it is treated as no weight.
        if (TextUtils.isEmpty(weight) || ".".equals(weight) || Float.valueOf(weight) == 0) {
            ToastUtils.showLong(R.string.my_tip_please_input_weight);
            return;
        }
        // Stays 0 when immunization is off, so the server receives 0 for the date in that case.
        long immuneDateSeconds = 0;
        if (mImmunizationCb.opened) {
            // Zero means no date was picked and none was loaded, so the save is refused.
            if (immuneDateMillis == 0) {
                ToastUtils.showLong(R.string.my_tip_please_choose_immunization_time);
                return;
            }
            // Converted back to seconds. For example, 1600000000000 ms becomes 1600000000.
            immuneDateSeconds = immuneDateMillis / 1000;
        }

        petInfo.setPet_name(pet_name.getText().toString().trim());
        Map<String, Object> params = new HashMap<>();
        params.put("pet_id", petInfo.getPet_id());
        params.put("pet_img", petInfo.getPet_img().split("\\.net", 2)[1]);
        params.put("pet_name", petInfo.getPet_name());
        params.put("pet_gender", petInfo.getPet_gender());
        params.put("pet_type", petInfo.getPet_type());
        params.put("pet_birthday", petInfo.getPet_birthday());
        params.put("pet_variety_id", petInfo.getPet_variety_id());
        params.put("pet_constellation", petInfo.getPet_constellation());


        // The weight is sent as the raw text from the field, not as the parsed float.
        params.put("weight", weight);
        params.put("is_insurance", mInsuranceCb.opened ? 1 : 0); // 是否投保，1-投保，0-未投保
        params.put("is_sterilization", mSterilizationCb.opened ? 1 : 0);
        params.put("is_immune", mImmunizationCb.opened ? 1 : 0);
        params.put("immune_date", immuneDateSeconds);
        ApiClient.request("3.4.0", "pet/pet_save", params);
        // Request code 1 sends the reply to the save branch of showResult.
        presenter.submitAttribution(params, 1);
    }

    /**
     * Works like the birthday picker: the keyboard is hidden and the range ends at the current
     * date. It only stores the chosen milliseconds and shows them as formatted text.
     */
    private void showImmunizationDatePicker() {
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(activity);
        final Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        TimePickerBuilder timePickerDialog = new TimePickerBuilder(activity, (selectedDate, v) -> {
            immuneDateMillis = selectedDate.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            String dateTimeStr = TimeUtils.millis2String(immuneDateMillis, sdf);
            mLastImmunizationTimeTv.setText(dateTimeStr);
        });
        timePickerDialog.setRangDate(null, date);
        timePickerDialog.build().show();
    }

    /**
     * 上传宠物头像
     */
    private void uploadPetImage() {
        // Uses the file that ImagePicker cropped last.
        File file = new File(ImagePicker.INSTANCE.getCropPath());
        // 如果不存在
        if (!file.exists()) {
            ToastUtils.showLong(R.string.base_tip_image_not_find);
            return;
        }
        Map<String, RequestBody> fileParams = new HashMap<>();
        HashMap<String, Object> imageParams = new HashMap<>();
        imageParams.put("type", 2);
        long timestamp = new Date().getTime();
        imageParams.put("img_timestamp", timestamp);
        // The token is the MD5 of a fixed prefix followed by the same millisecond timestamp that
        // is sent as img_timestamp.
        String md5TimestampStr = "YOUR_IMAGE_TOKEN_SALT" + timestamp;
        String imgToken = Md5Utils.md5(md5TimestampStr);
        imageParams.put("img_token", imgToken);
        // The MIME type comes from the file's extension. If the extension is not recognised,
        // image/jpeg is used.
        String fileType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
        if (fileType == null) {
            fileType = "image/jpeg";
        }
        RequestBody body = RequestBody.create(MediaType.parse(fileType), file);
        try {
            // The part name carries a quoted filename, so the form part is sent as the "myfiles"
            // field with the URL-encoded file name attached.
            fileParams.put("myfiles\"; filename=\"" + URLEncoder.encode(file.getName(), "utf-8"), body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingNormalDialogFragment();
            loadingDialog.setMessage(getString(R.string.dialog_tip_img_uploading));
        }
        loadingDialog.show(getSupportFragmentManager(), "loading_dialog");
        // Request code 0 sends the reply to the upload branch of showResult, which closes this
        // dialog.
        presenter.requestAttribution(fileParams, imageParams, 0);
    }

    private void dismissLoadingDialog() {
        // isAdded keeps replies that never showed the dialog, such as the detail load, from
        // dismissing a fragment that is not attached.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }
}
