/*
 * Ignores every argument and answers each load the same way through showNoWorks.
 */
package net.galsabex.pet.ui.home.user

import net.galsabex.pet.base.BasePresenter2

/**
 * Presenter of the old works grid (WorkFragment on UserFragment, HeFragment, PetInfoActivity,
 * TopicWorksActivity, MusicWorksActivity). The request urls of these old work lists are not in the
 * code (the live screens list dynamics instead), so every load answers with an empty last page.
 */
class WorkPresenter : BasePresenter2<WorkContract.WorkView>() {

    /**
     * Works (or liked works) of targetId; position is the tab the fragment sits on, tag its host.
     */
    fun loadWorks(page: Int, position: Int, targetId: String, tag: String) {
        showNoWorks()
    }

    fun loadTopicWorks(page: Int, type: Int, topicId: String) {
        showNoWorks()
    }

    fun loadMusicWorks(page: Int, sortType: String, musicId: String, musicStart: String, musicEnd: String, videoId: String) {
        showNoWorks()
    }

    /**
     * The empty list goes out before showLoadEnd, and both calls are skipped when view is null.
     */
    private fun showNoWorks() {
        view?.showData(ArrayList())
        view?.showLoadEnd()
    }
}
