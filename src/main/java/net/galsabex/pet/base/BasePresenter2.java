/*
 * Keeps the attached view in a field: attachView stores it with an unchecked cast to T, and
 * detachView sets it back to null.
 */
package net.galsabex.pet.base;

public class BasePresenter2<T extends BaseView> implements BasePresenter<T>{

    protected T view;

    @Override
    public <T1 extends BaseView> void attachView(T1 view) {
        this.view = (T) view;
    }

    @Override
    public void detachView() {
        if (null != view) {
            view = null;
        }
    }
}
