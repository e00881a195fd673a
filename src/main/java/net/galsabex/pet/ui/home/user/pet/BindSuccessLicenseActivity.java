/*
 * Confirms a successful binding: initViews reads the license id, pet name and image from the
 * intent, and initData shows the image and a message built from the pet name. The "see license"
 * button opens PetPreLoseStickActivity with the same license id.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvovex.common.image.ImageLoaderFactory;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.weight.RoundAngleImageView;

public class BindSuccessLicenseActivity extends BaseActivity {
    private BindSuccessLicenseActivity activity;
    TextView tv_toolbar_title;
    RoundAngleImageView pet_image;
    TextView tips;
    private String petLicenseId;
    private String petName;
    private String petImg;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_success_license;
    }

    @Override
    protected void initViews() {
        activity = this;
        Intent intent = getIntent();
        petLicenseId = intent.getStringExtra("pet_license_id");
        petName = intent.getStringExtra("pet_name");
        petImg = intent.getStringExtra("pet_img");
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.stick_number));
        ImageLoaderFactory.Companion.create(activity).loadImage(petImg, pet_image);
        // The message is the pet name followed directly by the success string resource.
        tips.setText(new StringBuilder(petName).append(getString(R.string.success_bind_license)).toString());
    }

    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.tv_see_license:
                // This screen is not finished here, so pressing back from the license view returns
                // to it.
                Intent intent = new Intent(activity, PetPreLoseStickActivity.class);
                intent.putExtra("pet_license_id", petLicenseId);
                startActivity(intent);
                break;
        }
    }
}
