/*
 * Runs screen setup in a fixed order: it picks and binds the layout, collects the presenter from
 * whichever hook the subclass uses, attaches it, then runs the listener and data hooks. When only
 * one of the two presenter fields was set, the other is made to point at the same object, so
 * subclasses may read either name. onDestroy unbinds views first, then detaches the presenter.
 */
package net.galsabex.pet.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the presenter screens. Subclasses use one of three sets of hook names:
 * getLayoutResId / initViews / initData with the field presenter (set in initViews);
 * getLayoutId / createPresenter / initView with mPresenter; or getLayoutId / initPresenter with
 * presenter. Every hook is optional; ButterKnife binds the layout, and the presenter is attached
 * once the views are set up and detached in onDestroy.
 */
public class BaseActivity<P> extends BasicActivity {

    protected P presenter;
    protected P mPresenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResId wins when it is non-zero; for example, 0 from getLayoutResId and a layout
        // from getLayoutId uses the second.
        int layout = getLayoutResId() != 0 ? getLayoutResId() : getLayoutId();
        // With both hooks at 0, no content view is set and unbinder stays null, which onDestroy
        // checks.
        if (layout != 0) {
            setContentView(layout);
            unbinder = ButterKnife.bind(this);
        }
        P created = createPresenter();
        if (created != null) {
            presenter = created;
            mPresenter = created;
        }
        // These hooks run after createPresenter, so a presenter assigned here replaces the created
        // one.
        initPresenter();
        initView();
        initViews();
        if (presenter == null) {
            presenter = mPresenter;
        } else if (mPresenter == null) {
            mPresenter = presenter;
        }
        // Attaching after the init hooks picks up a presenter set in initViews, so initListeners
        // and initData find it attached.
        attachPresenter();
        initListeners();
        initData();
    }

    @SuppressWarnings("unchecked")
    private void attachPresenter() {
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<BaseView>) presenter).attachView(this);
        } else if (presenter instanceof IPresenter) {
            // attachContext runs even when attachView is skipped.
            if (this instanceof IView) {
                ((IPresenter<IView>) presenter).attachView((IView) this);
            }
            ((IPresenter<IView>) presenter).attachContext(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).detachView();
        } else if (presenter instanceof IPresenter) {
            ((IPresenter<?>) presenter).detachView();
        }
        super.onDestroy();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected P createPresenter() {
        return null;
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }
}
