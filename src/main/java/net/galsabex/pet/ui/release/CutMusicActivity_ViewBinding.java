/*
 * Connects a CutMusicActivity to its inflated views. The constructor finds the recycler view and
 * the start-time label by id and assigns them to the activity's fields, then routes clicks on the
 * cut_music view to the activity's onClick. unbind undoes all of this and may run only once per
 * binding.
 */
package net.galsabex.pet.ui.release;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.cutmusic.CutMusicRecycleView;

public class CutMusicActivity_ViewBinding implements Unbinder {
    private CutMusicActivity target;

    private View viewCutMusic;

    @UiThread
    public CutMusicActivity_ViewBinding(final CutMusicActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.music_recyclerView, "field 'mRecyclerView'", CutMusicRecycleView.class);
        target.start_cut_time = Utils.findRequiredViewAsType(source, R.id.start_cut_time, "field 'start_cut_time'", TextView.class);
        // The cut_music view is kept in a field so that unbind can later remove its listener.
        // findRequiredView fails if the id is not in source.
        view = Utils.findRequiredView(source, R.id.cut_music, "method 'onClick'");
        viewCutMusic = view;
        // ButterKnife's debouncing listener filters out rapid repeated clicks before they reach
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CutMusicActivity target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.start_cut_time = null;

        viewCutMusic.setOnClickListener(null);
        viewCutMusic = null;
    }
}
