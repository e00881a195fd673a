/*
 * Lets the user edit a foster order's insurance details (real name, ID card number, phone and two
 * photos) and saves them to the server. initData reads an InsuranceEditEntity from the intent and
 * fills the form. Tapping a photo opens an ImageTypeDialog, and the URI of the picked image
 * replaces that photo's field in the entity. On save, checkAndSubmit validates the inputs and then
 * works through uploadStep 1 and 2. Each image that is not already an https URL is uploaded
 * through requestAttribution (method 0). showResult stores the returned URL and moves on, and the
 * finished form is posted through submitAttribution (method 1).
 */
package net.galsabex.pet.ui.foster.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nanchen.compresshelper.CompressHelper;
import com.dorvovex.common.media.CommonUtilsKt;
import com.dorvovex.common.media.ImagePicker;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.InsuranceEditEntity;
import net.galsabex.pet.bean.UploadImgEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.ImageTypeDialog;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.Md5Utils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.StorageUtil;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.weight.RoundAngleImageView;

public class PetFosterVoucherEditActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    TextView tvToolbarTitle;
    Button btToolBarRight;
    AppCompatEditText edRealName;
    AppCompatEditText edCardNumber;
    AppCompatEditText edContactNumber;
    RoundAngleImageView ivPetBody;
    RoundAngleImageView ivPetAndMaster;
    /**
     * Filled from the "insurance_edit_data" extra. img1 and img2 hold either a remote https URL or
     * a local URI string, and are changed by the picker and by upload replies.
     */
    private InsuranceEditEntity insuranceEntity;
    /**
     * 1 means the pet body image (img1) is being handled, 2 the pet-and-master image (img2). It is
     * reset to 1 on every save tap.
     */
    private int uploadStep = 1;
    /**
     * 0 targets ivPetBody and img1, 1 targets ivPetAndMaster and img2. It stays -1 until a photo
     * is tapped, and updateImageView ignores a picked image while it is -1.
     */
    private int pickTarget = -1;
    private ImageTypeDialog imageTypeDialog;
    private PetFosterVoucherEditActivity hostActivity;
    /**
     * Set only when an image over 5 MB was compressed. The file is deleted after a successful
     * upload.
     */
    private File compressedFile;

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
        hostActivity = this;
    }

    @Override
    protected void initData() {
        tvToolbarTitle.setText(getString(R.string.edit_insure_data));
        btToolBarRight.setText(getString(R.string.save));
        insuranceEntity = getIntent().getParcelableExtra("insurance_edit_data");
        attachPresenter();

    }

    /**
     * Copies the entity's name, ID number and phone into the inputs and loads both stored images
     * into their views.
     */
    public void attachPresenter() {
        edRealName.setText(insuranceEntity.getFoster_order_insurance_username());
        edCardNumber.setText(insuranceEntity.getFoster_order_insurance_identity_card());
        edContactNumber.setText(insuranceEntity.getFoster_order_insurance_tel());
        ImageLoaderFactory.Companion.create(hostActivity)
                .loadImage(insuranceEntity.getFoster_order_insurance_img1(), ivPetBody);
        ImageLoaderFactory.Companion.create(hostActivity)
                .loadImage(insuranceEntity.getFoster_order_insurance_img2(), ivPetAndMaster);
    }

    /**
     * Builds the edit request from the trimmed inputs and the entity's image values. Both image
     * values must contain ".net", because index 1 of the split exists only when that text is
     * found. Everything after its first occurrence is sent.
     */
    public void detachPresenter() {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        parmas.put("foster_order_insurance_id", insuranceEntity.getFoster_order_insurance_id());
        parmas.put("foster_order_insurance_username", edRealName.getText().toString().trim());
        parmas.put("foster_order_insurance_identity_card", edCardNumber.getText().toString().trim());
        parmas.put("foster_order_insurance_tel", edContactNumber.getText().toString().trim());
        // the server expects the image path without its host part
        parmas.put("foster_order_insurance_img1", insuranceEntity.getFoster_order_insurance_img1().split("\\.net", 2)[1]);
        parmas.put("foster_order_insurance_img2", insuranceEntity.getFoster_order_insurance_img2().split("\\.net", 2)[1]);

        ApiClient.logRequest("3.7.0", "FosterBuyerOrder/edit_insurance_policy", parmas);
        // The server reply comes back in showResult with method 1.
        presenter.submitAttribution(parmas, 1);
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops. This method is
     * entered again after the first upload, so the inputs are checked again at step 2. Trace: img1
     * is remote and img2 is a local URI, so step 1 sets uploadStep to 2 and recurses, step 2
     * uploads img2, and showResult stores its URL and calls detachPresenter.
     */
    public void checkAndSubmit() {
        if ("".equals(edRealName.getText().toString().trim())) {
            ToastUtils.showLong(getString(R.string.pet_master_real_name_hint));
            return;
        }
        if (!CommonUtilsKt.isValidIdCard(edCardNumber.getText().toString().trim())) {
            ToastUtils.showLong(getString(R.string.wallet_tip_id_card_error));
            return;
        }
        if ("".equals(edContactNumber.getText().toString().trim())) {
            ToastUtils.showLong(getString(R.string.please_input_phone_number));
            return;
        }
        // images that are already remote URLs are not uploaded again
        if (uploadStep == 1) {
            if (insuranceEntity.getFoster_order_insurance_img1().startsWith("https://")) {
                uploadStep = 2;
                checkAndSubmit();
            } else {
                uploadImage();
            }
        } else       if (uploadStep == 2) {
            if (insuranceEntity.getFoster_order_insurance_img2().startsWith("https://")) {
                detachPresenter();
            } else {
                uploadImage();
            }
        }

    }

    /**
     * Uploads the image for the current uploadStep. The URI is first copied into a new cache file
     * ending in .jpg, so uploads always read from a plain file.
     */
    public void uploadImage() {
        Map<String, RequestBody> image = new HashMap<>();
        Map<String, Object> parmas = new HashMap<>();
        // The token is the MD5 of a fixed string followed by the millisecond timestamp sent beside
        // it, so it differs on every request.
        parmas.put("type", 11);
        long time = new Date().getTime();
        parmas.put("img_timestamp", time);
        parmas.put("img_token", Md5Utils.md5("YOUR_IMAGE_TOKEN_SALT" + time));
        String readyPath = uploadStep == 1 ? insuranceEntity.getFoster_order_insurance_img1() : insuranceEntity.getFoster_order_insurance_img2();
        File originFile = StorageUtil.INSTANCE.copyUriToFile(Uri.parse(readyPath),
                StorageUtil.INSTANCE.createCacheFilePath(".jpg"));
        // Files over 5 MB are compressed to JPEG, at most 720 by 960, named "compress", in the
        // public Pictures directory. Smaller files are sent unchanged. In both cases the part
        // carries the original file's name.
        if (PetUtils.getInstance().getFileSizeMb(originFile) > 5) {
            compressedFile = new CompressHelper.Builder(this)
                    .setMaxWidth(720.0f)
                    .setMaxHeight(960.0f)
                    .setQuality(100)
                    .setFileName("compress")
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build()
                    .compressToFile(originFile);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The MIME type is guessed from the file extension, and image/jpeg is used when the
            // extension is unknown.
            String type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(compressedFile.getPath()));
            RequestBody body = RequestBody.create(
                    MediaType.parse(type == null ? "image/jpeg" : type),
                    compressedFile);
            try {
                // the part name carries the file name into the multipart header
                image.put("myfiles\"; filename=\"" + URLEncoder.encode(originFile.getName(), "utf-8"), body);
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 encoding fails, no part is added and the request is sent without an
                // image.
                e.printStackTrace();
            }
        } else {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(originFile.getPath()));
            RequestBody body = RequestBody.create(
                    MediaType.parse(type == null ? "image/jpeg" : type),
                    originFile);


            try {
                image.put("myfiles\"; filename=\"" + URLEncoder.encode(originFile.getName(), "utf-8"), body);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The reply comes back in showResult with method 0.
        presenter.requestAttribution(image, parmas, 0);
    }

    @Override
    public void showResult(String response, int method) {
        // method tells the image upload reply (0) apart from the edit reply (1).
        if (method == 0) {
            final UploadImgEntity imgUrl = GsonHolder.getGson().fromJson(response, UploadImgEntity.class);
            // If code is not 0, nothing further happens: the chain stops and the user must tap
            // save again.
            if (imgUrl.getCode() == 0) {
                if (compressedFile != null && compressedFile.exists()) {
                    compressedFile.delete();
                }
                if (uploadStep == 1) {
                    uploadStep = 2;
                    insuranceEntity.setFoster_order_insurance_img1(imgUrl.getPic_url());
                    // Re-entering checkAndSubmit checks the inputs again and then handles img2 at
                    // step 2.
                    checkAndSubmit();
                } else if (uploadStep == 2) {
                    insuranceEntity.setFoster_order_insurance_img2(imgUrl.getPic_url());
                    detachPresenter();
                }
            }
        } else if (method == 1) {
            BaseBean baseBean = GsonHolder.getGson().fromJson(response,BaseBean.class);
            // The server message is always shown. Only code 0 sets result 1 and closes the screen.
            ToastUtils.showLong(baseBean.getMessage());
            if (baseBean.getCode() == 0) {
                setResult(1);
                finish();
            }
        }

    }

    @Override
    public void showError(String error) {

    }




    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pet_foster_voucher_edit;
    }

    /**
     * Records which image the pick is for before showing the dialog. The dialog is created once
     * and reused.
     */
    public void chooseImageSource(int flag) {
        pickTarget = flag;
        if (imageTypeDialog == null) imageTypeDialog = new ImageTypeDialog();
        imageTypeDialog.show(getSupportFragmentManager(), "image_type_dialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 101 the image URI is read from the returned intent, and for 102 from
        // ImagePicker's stored camera URI. Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                updateImageView(ImagePicker.instance.getUri(data));
            } else if (requestCode == 102) {
                updateImageView(ImagePicker.instance.getCameraUri());
            }
        }
    }

    private void updateImageView(Uri imageUri) {
        if (pickTarget == 0) {
            ImageLoaderFactory.Companion.create(hostActivity)
                    .loadImage(imageUri, ivPetBody);
            insuranceEntity.setFoster_order_insurance_img1(imageUri.toString());
        } else if (pickTarget == 1) {
            ImageLoaderFactory.Companion.create(hostActivity)
                    .loadImage(imageUri, ivPetAndMaster);
            insuranceEntity.setFoster_order_insurance_img2(imageUri.toString());
        }
    }

    @Override
    public void onBackPressed() {
        setResult(0);
        super.onBackPressed();
    }

    /**
     * Reached from the view binding's click listeners, and tells the clicked view apart by its id.
     */
    void onclick(View v){
        switch (v.getId()){
            case R.id.ib_toolbar_left:
                setResult(0);
                // Calls the superclass directly, skipping this class's onBackPressed, so result 0
                // is set here instead.
                super.onBackPressed();
                break;
            case R.id.iv_pet_body:
                chooseImageSource(0);
                break;
            case R.id.iv_pet_and_master:
                chooseImageSource(1);
                break;
            case R.id.bt_toolbar_right:
                // Save runs only when isIntervalElapsed(2000) returns true, which limits how often
                // repeated taps can start the upload chain.
                if (PetUtils.getInstance().isIntervalElapsed(2000)) {
                    // Restarting at step 1 makes every save check img1 first, even if an earlier
                    // chain stopped at step 2.
                    uploadStep = 1;
                    checkAndSubmit();
                }
                break;

        }
    }
}
