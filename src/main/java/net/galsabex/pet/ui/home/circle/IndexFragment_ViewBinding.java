/*
 * Binds IndexFragment's view fields to views looked up by id in the inflated layout, and routes
 * clicks on the answer entrance to its onclick method through a debouncing listener. unbind clears
 * those fields and the listener, and it can succeed only once.
 */
package net.galsabex.pet.ui.home.circle;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.FixedIndicatorView;

import net.galsabex.pet.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 主页的动态
 */
public class IndexFragment_ViewBinding implements Unbinder {
    private IndexFragment target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View answerEntranceView;

    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        this.target = target;

        View view;
        target.mIndexTab = Utils.findRequiredViewAsType(source, R.id.iv_tab, "field 'mIndexTab'", FixedIndicatorView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mAddIb = Utils.findRequiredViewAsType(source, R.id.ib_add, "field 'mAddIb'", ImageButton.class);
        target.mRefreshTip = Utils.findRequiredViewAsType(source, R.id.iv_tip_refresh, "field 'mRefreshTip'", ImageView.class);
        // Uses a plain lookup followed by a cast because the same view fills the field and also
        // receives the click listener.
        view = Utils.findRequiredView(source, R.id.answer_entrance, "field 'answer_entrance' and method 'onclick'");
        target.answer_entrance = Utils.castView(view, R.id.answer_entrance, "field 'answer_entrance'", GifImageView.class);
        answerEntranceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onclick();
            }
        });
    }

    @Override
    public void unbind() {
        IndexFragment target = this.target;
        // target is set to null on the next line, so a second call to unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndexTab = null;
        target.mViewPager = null;
        target.mAddIb = null;
        target.mRefreshTip = null;
        target.answer_entrance = null;

        answerEntranceView.setOnClickListener(null);
        answerEntranceView = null;
    }
}
