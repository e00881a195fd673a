/*
 * Callbacks the full-screen video presenter makes; each position is the one the screen passed to
 * VideoPresenter's follow or like call.
 */
package net.galsabex.pet.ui.video;

import java.util.List;

import net.galsabex.pet.base.BaseView;
import net.galsabex.pet.bean.RecommendEntity;

/**
 * Contract of the full-screen video pager and its presenter.
 */
public interface VideoContract {

    interface TopicView extends BaseView {

        void showRecommendList(List<RecommendEntity.ListBean> list);

        void sendLikeEvent(int position);

        void followUser(int position);

        void showFollowSuccess(int position);

        void showFollowFailed(int position);
    }
}
