/*
 * Wraps a FollowEntity.ListBean as a visibility_utils ListItem, so the list's visibility tracking
 * can ask how much of the item's view is on screen and tell the item when it becomes active.
 * getVisibilityPercents measures the view into the shared mCurrentViewRect and checks whether the
 * top or the bottom edge is clipped. setActive and deactivate do no work of their own; they pass
 * straight to the ItemCallback given at construction.
 */
package net.galsabex.pet.bean;

import android.graphics.Rect;
import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;

public class AttentionEntity implements ListItem {
    private static final String TAG = "AttentionEntity";
    private static final boolean SHOW_LOGS = true;
    /**
     * Reused on every measurement and holds the view's visible part in the view's own coordinates,
     * so a top of 0 means nothing is cut off above.
     */
    private final Rect mCurrentViewRect = new Rect();
    private final ItemCallback mItemCallback;

    private FollowEntity.ListBean listBean;

    /**
     * The callback is dereferenced without a null check in setActive and deactivate, so it must
     * not be null.
     */
    public AttentionEntity(final ItemCallback itemCallback) {
        mItemCallback = itemCallback;
    }

    public FollowEntity.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(FollowEntity.ListBean listBean) {
        this.listBean = listBean;
    }

    @Override
    public int getVisibilityPercents(final View view) {
        // Stays at 100 when neither edge is clipped.
        int percents = 100;

        com.volokh.danylo.visibility_utils.utils.Logger.v(TAG, ">> getVisibilityPercents view " + view);

        view.getLocalVisibleRect(mCurrentViewRect);
        com.volokh.danylo.visibility_utils.utils.Logger.v(TAG, "getVisibilityPercents mCurrentViewRect top " + mCurrentViewRect.top
                + ", left " + mCurrentViewRect.left
                + ", bottom " + mCurrentViewRect.bottom
                + ", right " + mCurrentViewRect.right);

        final int height = view.getHeight();

        com.volokh.danylo.visibility_utils.utils.Logger.v(TAG, "getVisibilityPercents height " + height);

        final boolean viewIsPartiallyHiddenTop = viewIsPartiallyHiddenTop();
        // Worked example: height 200 and visible top 50 gives (200 - 50) * 100 / 200 = 75.
        if (viewIsPartiallyHiddenTop) {
            // view is partially hidden behind the TOP edge
            percents = (height - mCurrentViewRect.top) * 100 / height;
        } else {
            final boolean viewIsPartiallyHiddenBottom = viewIsPartiallyHiddenBottom(height);
            // Checked only when the top is not clipped. Example: height 200 and visible bottom 120
            // gives 120 * 100 / 200 = 60.
            if (viewIsPartiallyHiddenBottom) {
                percents = mCurrentViewRect.bottom * 100 / height;
            }
        }

        com.volokh.danylo.visibility_utils.utils.Logger.v(TAG, "<< getVisibilityPercents, percents " + percents);

        return percents;
    }


    @Override
    public void setActive(final View newActiveView, final int newActiveViewPosition) {

        mItemCallback.onActiveViewChangedActive(newActiveView, newActiveViewPosition);
    }

    private boolean viewIsPartiallyHiddenBottom(final int textureHeight) {
        // True only when the visible part ends strictly inside the view, meaning rows below that
        // point are hidden.
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < textureHeight;
    }

    private boolean viewIsPartiallyHiddenTop() {
        // A positive local top means the rows above it are outside the visible area.
        return mCurrentViewRect.top > 0;
    }

    public void deactivate(final View currentView, final int position) {
        mItemCallback.deactivate(currentView, position);
    }


    /**
     * Implemented by the owner of the list, which receives the view and adapter position of the
     * item that gains or loses the active state.
     */
    public interface ItemCallback {
        void onActiveViewChangedActive(View newActiveView, int newActiveViewPosition);

        void deactivate(View currentView, int position);
    }
}
