/*
 * Dialog that lists share titles. Tapping a row makes it the only checked entry, and the OK button
 * reports the checked title to the listener and then closes the dialog. The titles and the
 * listener come only through the two-argument constructor, so a dialog built without them
 * dismisses itself in initViews.
 */
package net.galsabex.pet.ui.dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseCenterDialogFragment;
import net.galsabex.pet.bean.PullTicketShareEntity;
import net.galsabex.pet.ui.dialog.adapter.ShareTitleListAdapter;

public class ShareTitleListDialogFragment extends BaseCenterDialogFragment {
    RecyclerView rvTitleList;
    private ShareTitleListAdapter adapter;
    /**
     * The is_check flag on each bean is rewritten in place on every tap.
     */
    private List<PullTicketShareEntity.ListBean> titles;
    /**
     * Stays null if no bean starts checked and no row is tapped, and is then passed to the
     * listener as null.
     */
    private String selectedTitle;
    private OnTitleSelectedListener listener;

    public interface OnTitleSelectedListener {
        void onTitleSelected(String title);
    }

    public ShareTitleListDialogFragment() {
    }

    public ShareTitleListDialogFragment(List<PullTicketShareEntity.ListBean> titles, OnTitleSelectedListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        // A recreated dialog has no listener to report to, so it closes.
        if (listener == null) {
            dismiss();
            return;
        }
        setupList();
    }

    public void setupList() {
        adapter = new ShareTitleListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvTitleList.setLayoutManager(linearLayoutManager);
        rvTitleList.setAdapter(adapter);
        adapter.setNewData(titles);
        // Clears the flag on every other bean so that exactly one is checked, then redraws the
        // whole list so the check icons follow.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < titles.size(); i++) {
                PullTicketShareEntity.ListBean data = titles.get(i);
                if (i == position) {
                    data.setIs_check(true);
                    selectedTitle = data.getTitle();
                } else {
                    data.setIs_check(false);
                }
            }
            adapter.notifyDataSetChanged();
        });

        // Initialize the selected title based on is_check
        for (PullTicketShareEntity.ListBean bean : titles) {
            if (bean.isIs_check()) {
                selectedTitle = bean.getTitle();
                break;
            }
        }
    }
    /**
     * The view binding wires this to the OK button. It needs listener to be set, and initViews
     * makes sure of that by dismissing the dialog otherwise.
     */
    void onclick() {
        listener.onTitleSelected(selectedTitle);
        dismiss();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_share_title_list;
    }
}
