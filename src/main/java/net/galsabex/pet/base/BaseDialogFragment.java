/*
 * Dialog fragment base that ties a presenter's view binding to the fragment lifecycle. onCreate
 * runs initData and then attaches the presenter, so a presenter assigned in initData is attached.
 * onDestroy detaches it before the superclass teardown. The view is inflated from getLayoutId and
 * passed to initView once it exists. Both onAttach overloads capture the host context, which
 * navigateToLogin uses to start the login screen.
 */
package net.galsabex.pet.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatDialogFragment;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;

import net.galsabex.pet.ui.user.login.LoginActivity;

public abstract class BaseDialogFragment<T extends BasePresenter> extends RxAppCompatDialogFragment implements BaseView {

    /**
     * May stay null; attachPresenter and detachPresenter skip a null presenter.
     */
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
    public void showMessage(String string) {
        ToastUtils.showLong(string);
    }

    @Override
    public void navigateToLogin() {
        // context is only assigned in onAttach, so before attachment the login navigation does
        // nothing.
        if(context != null){
            context.startActivity(new Intent(context,LoginActivity.class));
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        // Streams composed with this transformer end when the fragment reaches its DESTROY event.
        return super.bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Set by whichever onAttach overload the framework calls.
     */
    protected Context context;



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come first, because the presenter is attached only if it is non-null once
        // initData returns.
        initData();
        attachPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy clears the presenter's view reference while the
        // fragment is still intact.
        detachPresenter();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected abstract void initView(@NonNull View view);
    protected abstract void initData();


    /**
     * The older Activity overload also stores the context, so navigateToLogin has one whichever
     * callback runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    protected abstract int getLayoutId();
}
