/*
 * Confirms a submitted foster application and, depending on the real-name state passed in as extra
 * "user_authentication_type", offers a button into the ID-card check. initData reads the state and
 * shows or hides that button. Tapping it passes the same value on as "state" and closes this
 * screen, and the toolbar back button only closes it.
 */
package net.galsabex.pet.ui.foster.apply;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.ui.wallet.AuthenticationIDCardActivity;

/**
 * Shown after the application is submitted. While the real-name check is not done (state 0) or
 * failed (state 3), it offers the way to AuthenticationIDCardActivity, as the family page does.
 */
public class FosterSubmitSuccessActivity extends BaseActivity<Object> {

    TextView tv_toolbar_title;

    TextView ok;

    private int authenticationType;

    @Override
    protected void initViews() {
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        ok = findViewById(R.id.ok);
        findViewById(R.id.ib_toolbar_left).setOnClickListener(v -> finish());
        ok.setOnClickListener(v -> openAuthentication());
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0, so the button shows unless the sender passes a state other
        // than 0 or 3.
        authenticationType = getIntent().getIntExtra("user_authentication_type", 0);
        tv_toolbar_title.setText(getString(R.string.apply_success));
        ok.setVisibility(authenticationType == 0 || authenticationType == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_foster_submit_success;
    }

    private void openAuthentication() {
        Intent intent = new Intent(this, AuthenticationIDCardActivity.class);
        intent.putExtra("state", authenticationType);
        startActivity(intent);
        finish();
    }
}
