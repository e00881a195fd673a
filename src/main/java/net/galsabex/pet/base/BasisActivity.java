package net.galsabex.pet.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Base of the screens without a presenter: sets the layout, then runs the view and data hooks.
 */
public abstract class BasisActivity extends BasicActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initViews();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }
}
