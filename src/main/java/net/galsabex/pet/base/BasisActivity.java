/*
 * Sets the content view from getLayoutId, binds it, then calls initView, initViews and initData in
 * that order.
 */
package net.galsabex.pet.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screens without a presenter: sets and binds (ButterKnife) the layout, then runs the
 * view and data hooks.
 */
public abstract class BasisActivity extends BasicActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is always used here, so it must return a valid layout.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initView();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }
}
