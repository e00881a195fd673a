/*
 * Puts both payment steps behind one object tied to an Activity. Results come back through the
 * PayListener set beforehand or as a PayStateEvent on the default EventBus, both on the Activity's
 * UI thread. Call setListener before authenticate, because a null listener means the result is
 * dropped.
 */
package net.galsabex.pet.pay;

import android.app.Activity;

import net.galsabex.pet.R;
import net.galsabex.pet.event.PayStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the Alipay SDK calls (account authorisation and payment); no Alipay SDK is served
 * here. Both answer "cancelled": authenticate reports a failure to the listener, and pay ends
 * unpaid and posts PayStateEvent, so the pay screen asks the server for the order's state.
 */
public class PayAuthHelper {

    private final Activity activity;
    private PayListener listener;

    public PayAuthHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * Authorises the Alipay account for the server-signed request string.
     */
    public void authenticate(String sign) {
        // The listener is read when the runnable runs, not when authenticate is called. The
        // runnable runs at once when called on the UI thread and is queued there otherwise.
        activity.runOnUiThread(() -> {
            if (listener != null) {
                listener.onFailure(new AlipayAuthResult("", activity.getString(R.string.cancelled)));
            }
        });
    }

    /**
     * Pays the order for the server-signed order string.
     */
    public void pay(String signedString) {
        // PayStateEvent carries no order data, so its subscriber must already know which order to
        // query.
        activity.runOnUiThread(() -> EventBus.getDefault().post(new PayStateEvent()));
    }
}
