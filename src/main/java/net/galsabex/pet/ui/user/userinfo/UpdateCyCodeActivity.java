/*
 * Screen for editing the user's chongyin code. On start it fetches the profile as request type 0
 * and keeps it. Pressing save validates the code, rewrites the cover image paths passed in by the
 * caller, and sends the profile's other fields with the new code as request type 1. showResult
 * routes each reply by that type, and a success reply returns the code to the caller and closes.
 * Leaving by back or by the toolbar button returns result 1 with no data.
 */
package net.galsabex.pet.ui.user.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.NewUserInfoEntity;
import net.galsabex.pet.bean.ResponseEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.GsonUtils;

public class UpdateCyCodeActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    TextView tv_toolbar_title;
    Button bt_toolbar_right;
    EditText chongyin_id;
    /**
     * Cover image URLs from the starting Intent's user_cover_img extra; initData replaces this
     * empty list with them.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    NewUserInfoEntity userInfo;
    /**
     * Holds the text that was last submitted, so the success reply returns exactly what was saved.
     */
    String chongyinCode = ""; //冲印号
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update_cy_code;
    }

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.update_cy_code));
        bt_toolbar_right.setText(getString(R.string.save));
        imageUrls=getIntent().getStringArrayListExtra("user_cover_img");
        attachPresenter();
    }

    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                // Result 1 with no data tells the caller nothing was saved; a successful save uses
                // result 0 instead.
                setResult(1);
                finish();
                break;
            case R.id.bt_toolbar_right:
                   MobclickAgent.onPageEnd("cyh_bc");
                chongyinCode = chongyin_id.getText().toString().trim();
                if (chongyinCode.isEmpty()) {
                    ToastUtils.showLong(R.string.base_tip_cy_num_not_null);
                    return;
                }
                // Empty input has already returned, so this needs one or more ASCII letters or
                // digits: "AB12" passes, while "AB-12" or a code with an inner space fails.
                String patten = "[0-9A-Za-z]*";// 要验证的正则表达式
                if(!chongyinCode.matches(patten)){
                    ToastUtils.showLong(R.string.base_tip_cy_num_fail);
                    return;
                }
                List<String> imagesUrl=new ArrayList<>();
                for(int i=0;i<imageUrls.size();i++){
                        String urls=  imageUrls.get(i);
                        // Keeps only the part after the first ".net", so "img.net/u/1.jpg" becomes
                        // "/u/1.jpg" (indexOf gives 3, plus 4 gives 7); entries without ".net" are
                        // sent unchanged.
                        if(urls.contains(".net")){
                            imagesUrl.add(urls.substring(urls.indexOf(".net") + 4));
                        }else{
                            imagesUrl.add(urls);
                        }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
                // userInfo is set only by the type 0 response; saving before it arrives requests
                // the profile again instead.
                if (userInfo == null) {
                    attachPresenter();
                    return;
                }
                // The other profile fields are copied from the fetched profile, so the request
                // carries their current values alongside the new code.
                map.put("nick_name", userInfo.getUser_info().getNick_name());
                map.put("gender", userInfo.getUser_info().getGender());
                map.put("province", userInfo.getUser_info().getProvince());
                map.put("city", userInfo.getUser_info().getCity());
                map.put("chongyinID",chongyinCode);
                // The rewritten image paths go as a single JSON string.
                map.put("user_image", GsonUtils.toJson3(imagesUrl));
                map.put("autograph", userInfo.getUser_info().getAutograph());
                ApiClient.request("2.0.0","user/edit_user_save",map);
                // Type 1 routes the reply to the save branch of showResult.
                presenter.submitAttribution(map, 1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(1);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.INSTANCE.trackPageEnd(UpdateCyCodeActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.INSTANCE.trackPageStart(UpdateCyCodeActivity.class.getName());
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showResult(String json, int type) {
        switch (type) {
            case 0:
                userInfo = GsonUtils.fromJson(json,NewUserInfoEntity.class);
                break;
            case 1:
                ResponseEntity entity = GsonUtils.fromJson(json, ResponseEntity.class);
                ToastUtils.showLong(entity.getMessage());
                // The server message is toasted for every reply; only code 0 returns the code
                // under chongyin_id with result 0 and closes the screen.
                if (entity.getCode()==0){
                    Intent intent=new Intent();
                    intent.putExtra("chongyin_id",chongyinCode);
                    setResult(0,intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Requests the user's personal homepage data as type 0; its reply fills userInfo, which save
     * needs. Called from initData, and again from save while userInfo is still missing.
     */
    public void attachPresenter() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.request("2.0.0","user/personal_homepage",map);
        presenter.submitAttribution(map, 0);
    }
}
