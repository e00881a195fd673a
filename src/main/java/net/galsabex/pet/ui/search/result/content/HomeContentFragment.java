/*
 * Fills the content tab of search results, using the list and paging behaviour inherited from
 * BaseDynamicsFragment. A TextState event with non-empty text stores the keyword and calls the
 * inherited refresh. loadPage either finishes at once when no keyword exists or sends a search
 * request for the current page. A successful reply shows the returned video list. When counts are
 * present, it also posts them as a CountEvent so the host can relabel its tabs.
 */
package net.galsabex.pet.ui.search.result.content;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import net.galsabex.pet.bean.SearchLikeEntity;
import net.galsabex.pet.bean.SearchResultOriginEntity;
import net.galsabex.pet.event.CountEvent;
import net.galsabex.pet.event.TextState;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.network.ErrorLogger;
import net.galsabex.pet.rx.IoMainTransformer;
import net.galsabex.pet.ui.dynamics.BaseDynamicsFragment;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.json.GsonHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeContentFragment extends BaseDynamicsFragment {

    /**
     * Starts empty, so loadPage makes no request until a search arrives.
     */
    private String keyword= "";

    public static HomeContentFragment newInstance() {
        return new HomeContentFragment();
    }

    @Override
    protected void loadPage() {
        if (TextUtils.isEmpty(keyword)){
            // With no keyword, the load is reported finished without a network call.
            onRequestFinished();
        }else{
            requestPage(getPage());
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void requestPage(int page) {
        // Each call builds a fresh parameter map: ten items per page, the current keyword, and
        // type 1, where the topic tab sends 3.
        Map<String, Object> params = new HashMap<>(16);
        params.put("current_page", page);
        params.put("item_count", 10);
        params.put("so_content", keyword);
        params.put("type", 1);
        // The stored auth_token is added only when present, so signed-out searches omit the key
        // entirely.
        String userId = SPUtils.getInstance().getString("auth_token", "");
        if (!TextUtils.isEmpty(userId)) {
            params.put("auth_token", userId);
        }
        ApiClient.logRequest("2.0.0", "search/search_like", params);
        ApiClient.getService()
                .searchLike(params)
                .compose(IoMainTransformer.ioMain())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) throws Exception {
                        // The body is read as a string once and parsed with the shared Gson. An
                        // OkHttp body cannot be read a second time.
                        SearchLikeEntity dynamicsEntity = GsonHolder.getGson().fromJson(response.string(),SearchLikeEntity.class);
                        if (dynamicsEntity.getCount()!=null){
                            // Counts are copied into the CountBean type that CountEvent carries,
                            // since the reply uses its own count type.
                            SearchResultOriginEntity.CountBean countBean = new SearchResultOriginEntity.CountBean();
                            countBean.setVideo_count(dynamicsEntity.getCount().getVideo_count());
                            countBean.setUser_count(dynamicsEntity.getCount().getUser_count());
                            countBean.setTopic_count(dynamicsEntity.getCount().getTopic_count());
                            CountEvent countEvent = new CountEvent(countBean);
                            EventBus.getDefault().post(countEvent);
                        }
                        // Code 0 shows the list. Codes 2 and 3 just end the request with nothing
                        // shown, and any other code shows the server message.
                        switch (dynamicsEntity.getCode()) {
                            case 0:
                                showDynamics(dynamicsEntity.getVideo_list());
                                break;
                            case 2:
                            case 3:
                                onRequestFinished();
                                break;
                            default:
                                showMessage(dynamicsEntity.getMessage());
                                break;
                        }
                    }
                }, new ErrorLogger() {
                    @Override
                    public void accept(Throwable throwable) {
                        super.accept(throwable);
                        // After logging, the failure is shown through showMessage with empty text.
                        showMessage("");

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(TextState textState) {
        // Empty text is ignored, so the previous keyword and results stay.
        if (!TextUtils.isEmpty(textState.getText())){
            keyword = textState.getText();
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and start tracking both use the class name as the page key.
        AnalyticsUtil.INSTANCE.trackPageEnd(HomeContentFragment.class.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.INSTANCE.trackPageStart(HomeContentFragment.class.getName());
    }
}
