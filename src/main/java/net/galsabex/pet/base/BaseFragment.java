/*
 * Fragment base layered on BaseLazyFragmentKt that wires a presenter, ButterKnife bindings and a
 * reusable root view into the lifecycle. onCreate runs initArgs, then createPresenter, then
 * initPresenter, attaches the presenter, runs initData and attaches it again. onCreateView
 * inflates the root only once and binds views to it. onViewCreated calls initView and then
 * initViews. onDestroy unbinds the views and then detaches the presenter. Every hook defaults to
 * doing nothing, and lazyLoad is forwarded to onLazyLoad.
 */
package net.galsabex.pet.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;

import com.trello.rxlifecycle3.LifecycleTransformer;

import net.galsabex.pet.ui.user.login.LoginActivity;

public abstract class BaseFragment<T extends BasePresenter> extends BaseLazyFragmentKt implements BaseView {
    /**
     * Cached across view recreations, so the view state of a fragment that returns from the back
     * stack is kept.
     */
    protected View mRootView;
    private Unbinder unbinder;

    @Nullable
    protected T presenter;

    private void attachPresenter(){
        if(presenter != null){
            presenter.attachView(this);
        }
    }

    private void detachPresenter(){
        if(presenter != null){
            presenter.detachView();
        }
    }

    @Override
    public void showMessage(@NonNull String string) {
        // Null or empty messages are dropped silently, while showToast shows its text
        // unconditionally.
        if(!TextUtils.isEmpty(string)){
            ToastUtils.showLong(string);
        }
    }

    @Override
    public void showToast(@NonNull String string) {
        ToastUtils.showLong(string);
    }

    @Override
    public void navigateToLogin() {
        startActivity(new Intent(getActivity(),LoginActivity.class));
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        // Bound streams complete at the fragment's DESTROY event.
        return bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY);
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
        // A null result keeps any presenter that is already set instead of clearing it.
        T created = createPresenter();
        if (created != null) {
            presenter = created;
        }
        // Runs after createPresenter, so a presenter assigned here replaces the created one.
        initPresenter();
        // Attached before initData too, since some subclasses request data there with a presenter
        // set in initPresenter; presenters set in initData are attached after it.
        attachPresenter();
        initData();
        attachPresenter();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        inflateRootView(inflater,container);
        // A fresh Unbinder is made on every view creation, even when the cached root view is
        // reused.
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // The unbinder is only set in onCreateView, so a fragment destroyed without ever creating
        // a view has none to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Views are unbound first, so the presenter is detached only after the view references are
        // released.
        detachPresenter();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Both hooks receive the same view, with initView always running before initViews.
        initViews(view);
    }

    protected void initView(@NonNull View view) {
    }

    protected void initViews(@NonNull View view) {
    }

    protected void initPresenter() {
    }

    protected void initArgs() {
    }

    @Override
    protected void lazyLoad() {
        // Forwards the superclass's deferred load to a hook that subclasses override.
        onLazyLoad();
    }

    protected void onLazyLoad() {
    }

    protected void postTabSelection() {
    }

    protected T createPresenter() {
        return null;
    }

    // The root view is inflated only once and reused on later view creations
    private void inflateRootView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup){
        if (mRootView == null) {
            // The layout id comes from getMPriHandler2, which returns getLayoutId unless a
            // subclass overrides it.
            mRootView = layoutInflater.inflate(getMPriHandler2(), viewGroup, false);
        }
    }

    protected void initData() {
    }

    protected int getMPriHandler2() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }
}
