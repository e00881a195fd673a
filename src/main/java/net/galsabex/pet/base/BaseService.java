/*
 * Service base that attaches its presenter after initData in onCreate and detaches it before the
 * superclass's onDestroy. bindToLifecycle returns whatever bindUntilDestroy supplies.
 */
package net.galsabex.pet.base;

import android.app.Service;

import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * service的基类
 */

public abstract class BaseService<T extends BasePresenter> extends Service implements BaseView {

    protected T presenter;

    private void attachPresenter() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    private void detachPresenter() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initData runs first, so a presenter assigned there is attached right after it.
        initData();
        attachPresenter();
    }

    @Override
    public void onDestroy() {
        detachPresenter();
        super.onDestroy();
    }

    protected abstract void initData();

    @Override
    public <R> LifecycleTransformer<R> bindToLifecycle() {
        return bindUntilDestroy();
    }
}
