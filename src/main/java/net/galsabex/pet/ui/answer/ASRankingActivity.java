/*
 * Shows two rankings, general and exclusive, in one RecyclerView, with two buttons to switch
 * between them. Each list is fetched from the server the first time its tab is chosen and cached
 * in rankingList or exclusiveList. Later switches to a tab that has cached data show it again
 * through displayList, without a request. rankType carries the chosen tab into attachPresenter,
 * which shows a loading dialog and maps the tab to a request type. showResult dismisses the dialog
 * and fills the adapter according to that request type. The general view draws a thin divider
 * between items; the exclusive view removes it.
 */
package net.galsabex.pet.ui.answer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.answer.adapter.RankAdapter;
import net.galsabex.pet.ui.answer.bean.RankUserModel;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.LoadingDialog;

public class ASRankingActivity extends BaseActivity<MobileAttributionPresenterImpl> implements
        MobileAttributionView {
    // Request types passed to the presenter: general ranking list ("type" 0) and exclusive list ("type" 1)
    private static final int REQUEST_TYPE_GENERAL = 0;
    private static final int REQUEST_TYPE_EXCLUSIVE = 1;

    Button ranking_rank;
    Button exclusive_rank;
    RecyclerView rank_rv;



    /**
     * Tab switches copy the cached list into this one before giving it to the adapter, so the
     * adapter never gets the cache list itself.
     */
    private List<RankUserModel.RankInfo> displayList = new ArrayList<>();
    private List<RankUserModel.RankInfo> rankingList = new ArrayList<>();
    private List<RankUserModel.RankInfo> exclusiveList = new ArrayList<>();

    private ASRankingActivity activity;
    private RankAdapter rankAdapter;

    private SimpleDividerDecoration dividerDecoration;
    /**
     * "0" selects the general list and "1" the exclusive one. Only click changes it;
     * attachPresenter reads it.
     */
    private String rankType = "0";
    LoadingDialog loadingDialog = new LoadingDialog();


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_ranking;
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void initViews() {
        activity = this;
        presenter = new MobileAttributionPresenterImpl();
        rankAdapter = new RankAdapter(this);
        // The divider height of 1 is in pixels, because it is written straight into the item
        // offset rect.
        dividerDecoration = new SimpleDividerDecoration(this, 1);
    }

    @Override
    protected void initData() {
        rank_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        rank_rv.setAdapter(rankAdapter);
        // The general tab starts selected, which matches the initial rankType "0" used by the
        // first request.
        ranking_rank.setSelected(true);
        attachPresenter();
    }


    private void attachPresenter() {
        // The dialog is shown before each request and is cancelable, so back can close it while
        // waiting; showResult dismisses it.
        loadingDialog.setContext(activity);
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        Map<String, Object> parammap = new HashMap<>();
        parammap.put("type", rankType);
        ApiClient.request("2.3.0", "questions/get_ranking_list", parammap);
        // Any rankType other than "0" maps to REQUEST_TYPE_EXCLUSIVE. For example, "1" sends
        // request type 1, so showResult routes the reply to the exclusive branch.
        presenter.submitAttribution(parammap, "0".equals(rankType) ? REQUEST_TYPE_GENERAL : REQUEST_TYPE_EXCLUSIVE);
    }


    @Override
    public void showError(String msg) {
        ToastUtils.showLong(getString(R.string.base_error_net));
    }

    @Override
    public void showResult(String msg, int requestType) {
        // The reply is parsed before the switch; its code is then compared as a string.
        RankUserModel model = GsonUtils.fromJson(msg, RankUserModel.class);
        loadingDialog.dismiss();
        switch (requestType) {
            case REQUEST_TYPE_EXCLUSIVE:
                // Code "0" appends the items to the cache and shows them without the divider.
                // Codes "2" and "3" empty the cache, show an empty list and toast the server
                // message. Any other code leaves the screen as it was.
                if ("0".equals(model.getCode())) {
                    exclusiveList.addAll(model.getList());
                    rank_rv.removeItemDecoration(dividerDecoration);
                    rankAdapter.setSingleRankings(model.getList());
                    rank_rv.scrollToPosition(0);
                } else if ("2".equals(model.getCode()) || "3".equals(model.getCode())) {
                    exclusiveList.clear();
                    rankAdapter.setSingleRankings(exclusiveList);
                    Toast.makeText(this, model.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_TYPE_GENERAL:
                // Same codes as the exclusive branch, but a success also adds the divider
                // decoration.
                if ("0".equals(model.getCode())) {
                    rankingList.addAll(model.getList());
                    rank_rv.addItemDecoration(dividerDecoration);
                    rankAdapter.setRankings(model.getList());
                    rank_rv.scrollToPosition(0);
                } else if ("2".equals(model.getCode()) || "3".equals(model.getCode())) {
                    rankingList.clear();
                    rankAdapter.setSingleRankings(rankingList);
                    Toast.makeText(this, model.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    void click(View view) {
        switch (view.getId()) {
            case R.id.ranking_rank:
                exclusive_rank.setSelected(false);
                ranking_rank.setSelected(true);
                // The selected tab becomes unclickable, so tapping it again cannot start a new
                // load; the other tab is re-enabled.
                ranking_rank.setClickable(false);
                exclusive_rank.setClickable(true);

                if (null == rankingList) {
                    rankingList = new ArrayList<RankUserModel.RankInfo>();
                }
                // An empty cache means the list was never loaded or the last reply was code 2 or
                // 3. For example, after a code 3 reply, every switch back to this tab sends a new
                // request.
                if (rankingList.isEmpty()) {
                    rankType = "0";
                    attachPresenter();
                } else {
                    displayList.clear();
                    displayList.addAll(rankingList);
                    // The divider is added back only for the general list, matching the decoration
                    // that showResult uses for this tab.
                    rank_rv.addItemDecoration(dividerDecoration);
                    rankAdapter.setRankings(displayList);
                    rank_rv.scrollToPosition(0);
                }
                break;
            case R.id.exclusive_rank:
                ranking_rank.setSelected(false);
                exclusive_rank.setSelected(true);
                exclusive_rank.setClickable(false);
                ranking_rank.setClickable(true);

                if (null == exclusiveList) {
                    exclusiveList = new ArrayList<RankUserModel.RankInfo>();
                }
                if (exclusiveList.isEmpty()) {
                    rankType = "1";
                    attachPresenter();
                } else {
                    displayList.clear();
                    displayList.addAll(exclusiveList);
                    // The exclusive list is shown without the divider.
                    rank_rv.removeItemDecoration(dividerDecoration);
                    rankAdapter.setSingleRankings(displayList);
                    rank_rv.scrollToPosition(0);
                }
                break;
            case R.id.back_iv:
                this.finish();
                break;
        }
    }

    /**
     * Reserves dividerHeight pixels under every item and paints a bar of that height, in the
     * base_white_0_2 color, across the list's padded width.
     */
    public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

        private Paint dividerPaint = new Paint();
        private int dividerHeight;

        public SimpleDividerDecoration(Context context, int dividerHeight) {
            dividerPaint.setColor(context.getResources().getColor(R.color.base_white_0_2));
            this.dividerHeight = dividerHeight;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(rect, view, parent, state);
            // Every item gets the bottom gap, including the last, although onDraw paints no bar
            // under the last item.
            rect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int dividerLeft = parent.getPaddingLeft();
            int dividerRight = parent.getWidth() - parent.getPaddingRight();
            // Stopping at childCount - 1 skips the last visible child: with 5 children on screen,
            // 4 bars are drawn; with 0 or 1 children, none.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                c.drawRect(dividerLeft,
                        child.getBottom(),
                        dividerRight,
                        child.getBottom() + dividerHeight,
                        dividerPaint);
            }
        }
    }
}
