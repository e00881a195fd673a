/*
 * Shows the insurance policy of a foster order and lets the user either edit it or save it as a
 * PNG image. initData reads the policy id and order type from the launching intent and calls
 * attachPresenter, which sends the request through the presenter with tag 0. showResult parses the
 * reply; when its code is 0, it stores the policy in insuranceEntity and fills the views through
 * showInsuranceDetail. The bottom button tv acts according to its text: with the edit label it
 * opens PetFosterVoucherEditActivity, and otherwise it captures the policy layout, writes it to
 * the pictures directory and closes the screen. A result code of 1 from the edit screen reloads
 * the policy.
 */
package net.galsabex.pet.ui.foster.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.InsuranceEditEntity;
import net.galsabex.pet.bean.InsuranceEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.StorageUtil;
import net.galsabex.pet.weight.RoundAngleImageView;

public class PetFosterVoucherActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {


    TextView tvToolbarTitle;

    AppCompatTextView ivInsurance;

    AppCompatTextView tvPetName;

    AppCompatTextView tvPetVariety;

    AppCompatTextView tvPetBirthday;

    AppCompatTextView tvPetGender;

    AppCompatTextView tvIsImmune;

    AppCompatTextView tvInsuranceDate;

    AppCompatTextView tvInsuranceForceTime;

    AppCompatTextView tvInsuredAmount;

    RoundAngleImageView ivPetBody;

    RoundAngleImageView ivPetAndMaster;

    AppCompatTextView tvInsuranceUserName;

    AppCompatTextView tvPetMasterCardNumber;

    AppCompatTextView tvPetMasterUserPhone;

    AppCompatTextView tvFamilyUserName;

    AppCompatTextView tvFamilyCardNumber;

    AppCompatTextView tvPetFamilyUserPhone;

    AppCompatTextView tvPetInsureNotice;



    AppCompatTextView tv;

    /**
     * Sent to the server as foster_order_insurance_id; it is 0 when the intent carries no
     * insurance_id extra.
     */
    private long insuranceId;
    /**
     * The last policy the server returned with code 0; it is null until the first successful load,
     * and detachPresenter reads it to build the edit data.
     */
    private InsuranceEntity insuranceEntity;
    /**
     * Set to 0 when the extra is absent; showInsuranceDetail treats 0 differently from any other
     * value when it sets up the button.
     */
    private int orderType;

    /**
     * Self reference used as the Context for the edit intent and the image loader.
     */
    private PetFosterVoucherActivity activity;

    @Override
    protected void initViews() {
        // The presenter must exist before attachPresenter runs, since that method submits its
        // request through it.
        presenter = new MobileAttributionPresenterImpl();
        activity = this;
    }

    @Override
    protected void initData() {
        //toolbar
        tvToolbarTitle.setText(getString(R.string.insurance_detail));

        Intent intent = getIntent();
        orderType = intent.getIntExtra("order_type", 0);
        insuranceId = intent.getLongExtra("insurance_id", 0);
        // The request is sent only after the extras are read, because insuranceId is one of its
        // parameters.
        attachPresenter();

    }

    /**
     * Requests the insurance policy info.
     */
    public void attachPresenter() {
        Map<String, Object> params = new HashMap<>();
        // The auth_token kept in shared preferences goes out with the request alongside the policy
        // id.
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));

        params.put("foster_order_insurance_id", insuranceId);

        ApiClient.prepareRequest("3.7.0", "FosterBuyerOrder/get_insurance_policy_info", params);

        // Tag 0 comes back as the i argument of showResult, which is how the reply is matched to
        // this request.
        presenter.submitAttribution(params, 0);
    }

    /**
     * Opens the insurance edit screen with the current policy data.
     */
    public void detachPresenter() {

        // Copies the policy id, the holder's name, ID card and phone, and both pet images from the
        // loaded insuranceEntity into an InsuranceEditEntity, which is passed under the
        // insurance_edit_data extra.
        Intent intent = new Intent(activity, PetFosterVoucherEditActivity.class);
        intent.putExtra("insurance_edit_data", new InsuranceEditEntity(
                insuranceEntity.getFoster_order_insurance_id(),
                insuranceEntity.getPolicy_holder_info().getFoster_order_insurance_username(),
                insuranceEntity.getPolicy_holder_info().getFoster_order_insurance_identity_card(),
                insuranceEntity.getPolicy_holder_info().getFoster_order_insurance_tel(),
                insuranceEntity.getPet_info().getFoster_order_insurance_img1(),
                insuranceEntity.getPet_info().getFoster_order_insurance_img2()

        ));
        // Request code 0 is what onActivityResult checks for when the edit screen returns.
        startActivityForResult(intent, 0);
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showResult(String data, int i) {
        // Only tag 0 is handled; replies with any other tag are dropped.
        if (i == 0) {
            //get_insurance_policy_info
            InsuranceEntity entity = GsonHolder
                    .getGson()
                    .fromJson(data, InsuranceEntity.class);
            // A nonzero code leaves the views unfilled and keeps the previously loaded policy.
            if (entity.getCode() == 0) {
                insuranceEntity = entity;
                showInsuranceDetail(insuranceEntity);
            }

        }
    }

    /**
     * Returns layout resource id.
     *
     * @return int
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pet_foster_voucher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the edit screen. A result code of 1 from it triggers a fresh fetch, which
        // refreshes the views through showResult.
        if (requestCode == 0) {
            if (resultCode == 1) {
                attachPresenter();
            }
        }
    }

    /**
     * The bottom button's action depends on its current text compared with the edit label, and
     * showInsuranceDetail sets that text from the order type and the policy state.
     */
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;

            case R.id.tv:
                String text = tv.getText().toString();
                if (getString(R.string.edit_insure_data).equals(text)) {
                    detachPresenter();
                } else {
                    // 保存图片
                    captureInsuranceLayout();
                }
                break;
            default:
                break;
        }
    }

    public void showInsuranceDetail(InsuranceEntity insuranceEntity) {
        // ivInsurance is a text view; it shows the insurance_number label followed directly by the
        // policy id.
        ivInsurance.setText(new StringBuilder(getString(R.string.insurance_number)).append(insuranceEntity.getFoster_order_insurance_id()));

        tvPetName.setText(insuranceEntity.getPet_info().getPet_name());
        tvPetVariety.setText(insuranceEntity.getPet_info().getPet_variety());
        tvPetBirthday.setText(PetUtils.getInstance().formatTimestamp(insuranceEntity.getPet_info().getPet_birthday(), "yyyy-MM-dd"));
        tvPetGender.setText(insuranceEntity.getPet_info().getPet_gender());
        // An is_immune of 0 shows the not-immune string; any other value shows the immune string.
        tvIsImmune.setText(getString(0 == insuranceEntity.getPet_info().getIs_immune() ? R.string.foster_immune_no : R.string.foster_immune_yes));
        tvInsuranceDate.setText(insuranceEntity.getPet_info().getFoster_order_insurance_addtime());
        tvInsuranceForceTime.setText(insuranceEntity.getPet_info().getInsurance_policy_entry_into_force_time());
        // The server's amount string is appended after the currency label, so an amount of 200
        // shows that label followed by 200.
        tvInsuredAmount.setText(getString(R.string.renminbi).concat(insuranceEntity.getPet_info().getInsured_amount()));

        ImageLoaderFactory.Companion.create(activity).loadImage(insuranceEntity.getPet_info().getFoster_order_insurance_img1(), ivPetBody);
        ImageLoaderFactory.Companion.create(activity).loadImage(insuranceEntity.getPet_info().getFoster_order_insurance_img2(), ivPetAndMaster);

        tvInsuranceUserName.setText(insuranceEntity.getPolicy_holder_info().getFoster_order_insurance_username());
        tvPetMasterCardNumber.setText(insuranceEntity.getPolicy_holder_info().getFoster_order_insurance_identity_card());
        tvPetMasterUserPhone.setText(insuranceEntity.getPolicy_holder_info().getFoster_order_insurance_tel());

        // The second contact block is filled from the seller_* fields of the policy holder info.
        tvFamilyUserName.setText(insuranceEntity.getPolicy_holder_info().getSeller_username());
        tvFamilyCardNumber.setText(insuranceEntity.getPolicy_holder_info().getSeller_identity_card());
        tvPetFamilyUserPhone.setText(insuranceEntity.getPolicy_holder_info().getSeller_tel());

        tvPetInsureNotice.setText(insuranceEntity.getAgreement_tips());

        // Button setup: order type 0 with a policy not yet in force hides tv, and order type 0
        // with a policy in force shows the save-image label. Any other order type shows the edit
        // label while the policy is not in force and the save-image label once it is. For example,
        // orderType 2 with is_policy_entry_into_force 0 gives the edit label.
        if (0 == orderType) {
            if (0 == insuranceEntity.getIs_policy_entry_into_force()) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(getString(R.string.base_save_image));
            }
        } else {
            tv.setText(0 == insuranceEntity.getIs_policy_entry_into_force() ? getString(R.string.edit_insure_data) : getString(R.string.base_save_image));
        }
    }

    private void captureInsuranceLayout() {
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.base_pet_foster_insurance);
        // Posting defers the capture to the view's message queue, after any pending layout, so
        // getWidth and getHeight return the laid-out size instead of 0.
        constraintLayout.post(() -> {
            int width = constraintLayout.getWidth();
            int height = constraintLayout.getHeight();
            measureAndSaveView(constraintLayout, width, height);

        });
    }

    /**
     * Called at the end of saveViewAsPng; it shows the success toast and closes the screen.
     */
    private void onSaveFinished() {
        ToastUtils.showLong(getString(R.string.image_save_success));
        finish();
    }


    private void measureAndSaveView(View view, int width, int height) {
        // The first layout pins the view at the origin with its current size. The measure then
        // keeps the width exact and lets the height shrink to fit the content without growing past
        // the original, and the final layout applies that measured size.
        view.layout(0, 0, width, height);
        // 宽度固定、高度最多为原高度，重新测量后再布局
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        saveViewAsPng(view);
    }


    private Bitmap drawViewToBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        // The bitmap uses ARGB_8888 at the view's current size; createBitmap rejects a width or
        // height of 0, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled with white first, so transparent areas of the layout come out white in the PNG
        // instead of transparent.
        canvas.drawColor(Color.WHITE); // 背景色为白色

        // The view is laid out again at the bitmap's size right before drawing, so its bounds
        // match the canvas.
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bitmap;
    }

    private void saveViewAsPng(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 直接绘制View生成Bitmap
        Bitmap bitmap = drawViewToBitmap(view);
        try {
            // The file goes into the pictures directory, named with the current time in
            // milliseconds plus .png.
            String path = StorageUtil.INSTANCE.getPicturesDirPath();
            String fileName = String.valueOf(System.currentTimeMillis()).concat(".png");
            File file = new File(path, fileName);

            FileOutputStream fos = new FileOutputStream(file);
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.destroyDrawingCache();
        onSaveFinished();
    }


}
