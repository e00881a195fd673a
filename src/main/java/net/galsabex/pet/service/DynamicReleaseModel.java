/*
 * Presenter for the release service. submitRequest posts a form to the interface endpoint, and
 * submitMultipart uploads parts to the upload service. Both run the call on the IO scheduler and
 * deliver on the main thread. They pass the body text, with the caller's tag, to the view's
 * onResult. On failure they call onError with an empty message.
 */
package net.galsabex.pet.service;

import android.annotation.SuppressLint;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import net.galsabex.pet.App;
import net.galsabex.pet.R;
import net.galsabex.pet.base.BasePresenter2;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.rx.IoMainTransformer;

@SuppressLint("CheckResult")
public class DynamicReleaseModel extends BasePresenter2<DynamicReleaseView> implements ReleaseModel {

    public void submitRequest(Map<String, Object> params, int type) {
        Observable<ResponseBody> result = ApiClient.getService().postInterface(params).compose(IoMainTransformer.ioMain());
        result.subscribe(
                e1 -> {
                    view.onResult(e1.string(), type);
                },
                throwable -> {
                    // Both view calls sit inside a try, so an exception from either is printed
                    // rather than thrown.
                    try {
                        view.showMessage(App.getApplication().getString(R.string.base_error_do_something_fail));
                        view.onError("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        );
    }

    public void submitMultipart(Map<String, RequestBody> files, Map<String, Object> params, int type) {
        // Writes pet=1 into the caller's own map, so the map passed in must be mutable.
        params.put("pet", 1);
        Observable<ResponseBody> result = ApiClient.getUploadService().uploadFile(files, params).compose(IoMainTransformer.ioMain());
        result.subscribe(
                e1 -> {
                    view.onResult(e1.string(), type);
                },
                throwable -> {
                    view.onError("");
                }
        );
    }
}
