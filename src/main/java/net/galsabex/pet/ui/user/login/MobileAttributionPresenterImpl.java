/*
 * Every public method funnels its request into deliver. deliver applies IoMainTransformer, binds
 * to the view's destroy when a view is attached, and hands the body text or error message to the
 * view with the caller's request type unchanged. requestData and requestAnswer are plain aliases
 * of submitAttribution.
 */
package net.galsabex.pet.ui.user.login;

import java.util.Map;

import io.reactivex.Observable;
import net.galsabex.pet.base.BasePresenter2;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.rx.IoMainTransformer;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Generic request presenter: posts an already signed map (see ApiClient.addCommonParams) and
 * hands the reply body to {@link MobileAttributionView#showResult} with the caller's request
 * type, or the error message to {@link MobileAttributionView#showError}.
 */
public class MobileAttributionPresenterImpl extends BasePresenter2<MobileAttributionView> {

    public void submitAttribution(Map<String, Object> params, int requestType) {
        deliver(ApiClient.getService().postInterface(params), requestType);
    }

    public void requestData(Map<String, Object> params, int requestType) {
        submitAttribution(params, requestType);
    }

    public void requestAnswer(Map<String, Object> params, int requestType) {
        submitAttribution(params, requestType);
    }

    /** Multipart image upload (FileUpload.php): the files as parts, the params as query. */
    public void requestAttribution(Map<String, RequestBody> files, Map<String, Object> params, int requestType) {
        deliver(ApiClient.getUploadService().uploadFile(files, params), requestType);
    }

    /** Asks the image host to compose the share image. */
    public void requestShareImage(Map<String, Object> params, int requestType) {
        deliver(ApiClient.instance.upload("https://images.petshare.example/FileUploadCompose.php", params), requestType);
    }

    private void deliver(Observable<ResponseBody> request, int requestType) {
        Observable<ResponseBody> observable = request.compose(IoMainTransformer.ioMain());
        // Binding is added only when a view exists at subscribe time. Both callbacks check view
        // again, so a reply that arrives with no view attached is dropped.
        if (view != null) {
            observable = observable.compose(view.bindUntilDestroy());
        }
        observable.subscribe(body -> {
            if (view != null) {
                // requestType comes back untouched, which is how LoginActivity and
                // BindPhoneActivity tell the sms/send reply (0) from their second request (1).
                view.showResult(body.string(), requestType);
            }
        }, throwable -> {
            if (view != null) {
                view.showError(throwable.getMessage());
            }
        });
    }
}
