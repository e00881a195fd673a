/*
 * A screen that lets the user pick one topic and hands it back to the screen that started it.
 * initViews() creates the presenter, then initData() sets the title and sends a topic-list request
 * tagged with request type 0. showResult() parses the reply, fills the RecyclerView and returns
 * the tapped item as a "bean" extra with RESULT_OK. Back presses and the toolbar's left button
 * instead finish with RESULT_CANCELED. The view fields are filled by
 * TopicListActivity_ViewBinding.
 */
package net.galsabex.pet.ui.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.TopicListEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.release.adapter.TopicListAdapter;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.GsonUtils;

public class TopicListActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    /**
     * Filled by the view binding, so it is usable only after binding has run. showResult() sets
     * its layout manager and adapter.
     */
    RecyclerView topic_list;
    TextView tv_toolbar_title;

    private TopicListAdapter adapter;
    /**
     * Used as the Context inside showResult() and its click lambda, where this would not refer to
     * the activity.
     */
    private TopicListActivity self = this;

    /**
     * 创建presenter
     */
    @Override
    protected void initViews() {
        // The presenter must exist before initData(), because attachPresenter() casts and calls
        // it.
        presenter = new MobileAttributionPresenterImpl();
    }

    /**
     * 数据初始化方法
     */
    @Override
    protected void initData() {
        // Runs before the request is sent, so the title shows while the list is still empty.
        tv_toolbar_title.setText(getString(R.string.add_topic_title));
        attachPresenter();
    }

    /**
     * 请求话题列表
     */
    public void attachPresenter() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The token is read from shared preferences each time a request is built.
        String token = SPUtils.getInstance().getString("auth_token");

        // An empty stored token is left out of the request, so auth_token is sent only when one is
        // stored.
        if (!token.isEmpty()) {
            map.put("auth_token", token);
        }
        // Adds the shared request parameters for the topic name list endpoint to the same map
        // before submitting it.
        ApiClient.putCommonParams("1.0.0", "topic/topic_name_list", map);
        ((MobileAttributionPresenterImpl) presenter).submitAttribution(map, 0);
    }

    /**
     * 展示result
     */
    @Override
    public void showResult(String result, int requestType) {
        // Replies with any other request type are ignored. 0 is the tag attachPresenter() submits
        // with.
        if (requestType == 0) {
            TopicListEntity entity = GsonUtils.fromJson(result, TopicListEntity.class);
            // Only code 0 fills the list. Any other code leaves the RecyclerView as it was, with
            // no message shown.
            if (entity.getCode() == 0) {
                // A new layout manager and adapter are created on every successful reply,
                // replacing any earlier ones.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(self);
                topic_list.setLayoutManager(linearLayoutManager);
                adapter = new TopicListAdapter();
                adapter.setNewData(                                         entity.getList());
                topic_list.setAdapter(adapter);
                // position indexes entity.getList(), the same list passed to setNewData above.
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    Intent intent = new Intent();
                    // The cast requires each list item to implement Parcelable. An item that does
                    // not throws ClassCastException when it is tapped.
                    intent.putExtra("bean", (Parcelable) entity.getList().get(position));
                    // The result is set before finish() so that the caller receives RESULT_OK with
                    // the chosen topic.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                });
            }
        }
    }

    @Override
    public void showError(String error) {

    }

    /**
     * Marks the result as cancelled before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Called by the view binding when the toolbar's left button is tapped. It has the same effect
     * as pressing back.
     */
    void onclick() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_topic_list;
    }
}
