/*
 * Shows a two-tab pet ranking screen, last week and this week. Each tab is a PetRankFragment told
 * its week by a "week" argument of 0 or 1, and the screen opens on this week. Callers of showPrize
 * hand over the week date, prize image and remaining seconds. The seconds drive a once-a-second
 * countdown run by an inner Handler, which shares countdownSeconds with the page listener that
 * hides the countdown on the last-week tab. Toolbar and prize-image taps reach onclick through the
 * binding class and open rule or prize pages in WebActivity, and onDestroy drops any queued
 * countdown tick.
 */
package net.galsabex.pet.ui.foster.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.dorvovex.common.image.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.adapter.TabFragmentAdapter;
import net.galsabex.pet.base.BasisActivity;
import net.galsabex.pet.bean.RankListEntity;
import net.galsabex.pet.ui.foster.rank.fragment.PetRankFragment;
import net.galsabex.pet.ui.web.WebActivity;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.PetUtils;

/**
 * 宠物人气排行榜页面
 */
public class PetRankActivity extends BasisActivity {

    /**
     * PetRankActivity_ViewBinding fills these view fields by assigning them directly, so they must
     * stay non-private.
     */
    TextView tv_toolbar_title;

    TextView tv_toolbar_right;

    AppCompatImageView rank_iv;

    AppCompatTextView count_down_tv;
    AppCompatTextView count_time_tv;

    FixedIndicatorView iv_tab;
    ViewPager view_pager;

    private String weekDate;
    /**
     * Seconds left on this week's prize countdown. Above zero means the countdown is running and
     * may be shown; zero or less means it is hidden.
     */
    private int countdownSeconds = 0;
    private PetRankActivity activity;
    private ArrayList<Fragment> fragments = new ArrayList();
    /**
     * Tab titles as string resource ids, in the same order as the fragments list: index 0 is last
     * week and index 1 is this week.
     */
    private List<Integer> pageTitles = Arrays.asList(new Integer[]{Integer.valueOf(R.string.last_week), Integer.valueOf(R.string.this_week)});
    /**
     * The activity is built on the main thread, so this Handler binds to the main looper and its
     * ticks may update views.
     */
    private CountdownHandler countdownHandler = new CountdownHandler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_rank;
    }

    @Override
    protected void initView() {
        // Kept so the inner listener and intent code can use the activity as a Context.
        activity = this;

        tv_toolbar_title.setText(R.string.pet_star);
        tv_toolbar_right.setText(R.string.rule);

        // 添加 fragment
        initFragments();
    }

    /**
     * Builds both fragments and attaches them to the pager and tab strip. The list order must
     * match pageTitles, or titles would be paired with the wrong pages.
     */
    public void initFragments() {
        // 上周fragment 0
        Bundle bundleLastWeek = new Bundle();
        bundleLastWeek.putInt("week", 0);
        PetRankFragment petRankFragmentLastWeek = new PetRankFragment();
        petRankFragmentLastWeek.setArguments(bundleLastWeek);
        fragments.add(petRankFragmentLastWeek);
        // 本周fragment 1
        PetRankFragment petRankFragmentThisWeek = new PetRankFragment();
        Bundle bundleThisWeek = new Bundle();
        bundleThisWeek.putInt("week", 1);
        petRankFragmentThisWeek.setArguments(bundleThisWeek);
        fragments.add(petRankFragmentThisWeek);

        CommonUtils.instance.setupTabIndicator(iv_tab, view_pager, new TabFragmentAdapter(getSupportFragmentManager(), pageTitles, fragments));

        // 设置选中的viewpager
        view_pager.setCurrentItem(1);

        // viewpager滑动监听
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float v, int i1) {

            }

            // Runs only on later tab changes, because setCurrentItem(1) above happens before this
            // listener is added. On last week the countdown is always hidden. On this week it
            // reappears only while countdownSeconds is positive, so a finished countdown stays
            // hidden.
            @Override
            public void onPageSelected(int pos) {
                switch (pos) {
                    case 0:
                        count_time_tv.setVisibility(View.GONE);
                        count_down_tv.setVisibility(View.GONE);
                        break;
                    case 1:
                        if (countdownSeconds > 0) {
                            count_time_tv.setVisibility(View.VISIBLE);
                            count_down_tv.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });
    }

    /**
     * Click target for the three views wired by the binding class; any other id falls through with
     * no action.
     */
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left: // 返回按钮
                super.onBackPressed();
                break;
            case R.id.tv_toolbar_right: // 规则按钮
                openRulePage();
                break;
            case R.id.rank_iv:
                // weekDate is null until showPrize has run, so a tap before then does nothing.
                if (weekDate != null) {
                    openPrizePage(weekDate);
                }
                break;
        }
    }


    private void openRulePage() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("key_title", getString(R.string.rule));
        intent.putExtra("key_url", "https://pm.petapp.example/forward/votingRules.html");
        startActivity(intent);
    }

    /**
     * The given date is appended as the week_date query value of the prize page address.
     */
    private void openPrizePage(String date) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("key_title", getString(R.string.this_week_prize_introduce));
        intent.putExtra("key_url", "https://pm.petapp.example/" + "vote_prize.html?week_date=".concat(date));
        startActivity(intent);
    }


    /**
     * Stores the week date that enables the prize image tap, loads the prize image into rank_iv,
     * and starts the countdown from prize.getLasttime(). prize must not be null.
     */
    public void showPrize(String week_date, String prize_img, RankListEntity.PrizeBean prize) {
        weekDate = week_date;
        ImageLoaderFactory.Companion.create(activity).loadImage(prize_img, rank_iv);
        int lasttime = prize.getLasttime();
        updateCountdown(lasttime);
    }


    /**
     * Stores the remaining time. If it is positive, it shows the time and schedules the first tick
     * one second later; zero or negative input cancels pending ticks and hides both countdown
     * views. Example: 3 shows three seconds formatted now, the handler then shows 2 and 1 at
     * one-second steps, and on the third tick the count reaches 0 and the views are hidden.
     */
    public void updateCountdown(int seconds) {
        this.countdownSeconds = seconds;
        if (this.countdownSeconds > 0) {
            String showTime = PetUtils.getInstance().formatSeconds(this.countdownSeconds);
            count_down_tv.setText(showTime);
            countdownHandler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            countdownHandler.removeMessages(0);
            count_time_tv.setVisibility(View.GONE);
            count_down_tv.setVisibility(View.GONE);
        }
    }



    /**
     * Each what=0 message takes off one second, redraws the text and posts the next tick until the
     * count reaches zero, then hides the countdown. Other message codes are ignored.
     */
    class CountdownHandler extends Handler {
        CountdownHandler() {
        }

        public void handleMessage(Message message) {
            if (message.what == 0) {
                countdownSeconds -= 1;
                if (countdownSeconds > 0) {
                    String showTime = PetUtils.getInstance().formatSeconds(countdownSeconds);
                    count_down_tv.setText(showTime);
                    sendEmptyMessageDelayed(0, 1000L);
                } else {
                    removeMessages(0);
                    count_time_tv.setVisibility(View.GONE);
                    count_down_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (this.countdownHandler != null) {
            // A null token removes every queued tick, so the handler cannot update views of a
            // destroyed activity.
            this.countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
