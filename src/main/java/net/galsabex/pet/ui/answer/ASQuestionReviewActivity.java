/*
 * Shows the questions of one answer session in a vertical list with pull-to-refresh. initViews
 * reads the session id from the "id" intent extra and creates the presenter. initData sets up the
 * RecyclerView and adapter and sends the first request, and each refresh repeats that request. The
 * presenter reports back through showResult, which parses the reply, decodes its encoded list
 * field and hands the resulting items to the adapter. initViews must run before initData, because
 * the request needs the presenter and the answer id that initViews sets.
 */
package net.galsabex.pet.ui.answer;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.answer.adapter.QuestionReviewAdapter;
import net.galsabex.pet.ui.answer.bean.QuestionListMsg;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.ListDecoder;
import net.galsabex.pet.utils.json.GsonHolder;

public class ASQuestionReviewActivity extends BaseActivity<MobileAttributionPresenterImpl> implements
        MobileAttributionView {

    /**
     * Both views are bound by ASQuestionReviewActivity_ViewBinding, from review_rv and
     * swipe_refresh.
     */
    RecyclerView mReviewRv;
    SwipeRefreshLayout swipe_refresh;

    private QuestionReviewAdapter adapter;
    private QuestionListMsg listMsg;
    /**
     * Overwritten in initViews by the "id" extra, which becomes null if the intent does not carry
     * it.
     */
    private String answerId = "";


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_question_review;
    }



    @SuppressLint("WrongConstant")
    @Override
    protected void initViews() {
        answerId = getIntent().getStringExtra("id");
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        mReviewRv.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        adapter = new QuestionReviewAdapter(this);
        mReviewRv.setAdapter(adapter);
        // Each pull repeats the same request; the spinner is stopped in showResult.
        swipe_refresh.setOnRefreshListener(() -> detachPresenter());
        detachPresenter();
    }

    // Requests the question list of this answer session (request type 0).
    private void detachPresenter() {
        // A new map is built on each call, so repeated refreshes share no state. Only answer_id
        // varies; "type" is always "2".
        Map<String, Object> parammap = new HashMap<>();
        parammap.put("answer_id", answerId);
        parammap.put("type", "2");
        ApiClient.request("2.3.0", "questions/get_questions_list", parammap);
        presenter.submitAttribution(parammap, 0);
    }


    @Override
    public void showError(String msg) {    }

    @Override
    public void showResult(String msg, int requestType) {
        if (requestType == 0) {
            // The spinner stops for every reply of this type, including empty or unsuccessful
            // ones, before anything is parsed.
            swipe_refresh.setRefreshing(false);
            if (!TextUtils.isEmpty(msg)) {
                listMsg = GsonHolder.getGson().fromJson(msg, QuestionListMsg.class);
                // Code 0 fills the list and code 2 shows the server message as a toast; any other
                // code changes nothing on screen.
                switch (listMsg.getCode()) {
                    case 0:
                        try {
                            String list = listMsg.getList();
                            if (!TextUtils.isEmpty(list)) {
                                // The list arrives encoded and decodes to a JSON array of items
                                String s = new ListDecoder().decode(list);
                                List<QuestionListMsg.ItemData> itemList = new ArrayList<>();
                                // Each array element is converted to ItemData on its own. An
                                // exception from decoding or parsing lands in the catch, and the
                                // adapter keeps the items it had before.
                                for (JsonElement element : new JsonParser().parse(s).getAsJsonArray()) {
                                    QuestionListMsg.ItemData item = GsonHolder.getGson().fromJson(element, QuestionListMsg.ItemData.class);
                                    itemList.add(item);
                                }
                                adapter.setItems(itemList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        ToastUtils.showLong(listMsg.getMessage());
                        break;
                }
            }
        }
    }



    /**
     * Bound to back_iv by the view binding class.
     */
    void back() {
        this.finish();
    }
}
