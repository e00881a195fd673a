/*
 * Receives WeChat SDK callbacks. handleIntent is called in onCreate and again in onNewIntent for
 * an Activity that is reused, and the SDK calls onReq or onResp. A pay response posts an empty
 * PayStateEvent on the default EventBus, and the Activity finishes after any response. The event
 * carries no result code, so listeners have to learn the outcome elsewhere.
 */
package net.galsabex.pet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.galsabex.pet.event.PayStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's result screen: WeChat opens it with the payment result, which is passed on as
 * PayStateEvent, so the pay screen asks the server for the order's pay state.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one, so later getIntent calls see the newest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses post the event, and the success or error code in resp is not passed
        // on. Any response, pay or not, finishes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayStateEvent());
        }
        finish();
    }
}
