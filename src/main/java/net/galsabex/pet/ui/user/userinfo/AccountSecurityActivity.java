/*
 * The masked number is read from SPUtils on every onResume rather than once. The tap checks the
 * stored mobile at the moment it happens, so both follow changes made by the screens this one
 * opens.
 */
package net.galsabex.pet.ui.user.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;

import net.galsabex.pet.R;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.base.BasicActivity;
import net.galsabex.pet.utils.PetUtils;

/**
 * Account and security (settings row 0): the bound phone number; tapping it binds one
 * (BindPhoneActivity) or replaces it (ReplacePhoneActivity), as the phone row of PersonInfoActivity.
 */
public class AccountSecurityActivity extends BasicActivity {

    private TextView phoneNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        phoneNumber = findViewById(ViewIds.phone_number_tv);
        findViewById(ViewIds.ib_toolbar_left).setOnClickListener(v -> finish());
        findViewById(ViewIds.phone_binding_layout).setOnClickListener(v -> {
            // An unset mobile reads back as an empty string, which sends the user to
            // BindPhoneActivity.
            if (SPUtils.getInstance().getString("mobile").isEmpty()) {
                startActivity(new Intent(this, BindPhoneActivity.class));
            } else {
                startActivity(new Intent(this, ReplacePhoneActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up the mobile that BindPhoneActivity writes before it finishes, so
        // the row shows the new number on return.
        phoneNumber.setText(PetUtils.getInstance().maskPhoneNumber(SPUtils.getInstance().getString("mobile")));
    }
}
