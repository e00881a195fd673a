/*
 * Presenter contract for the topic tab, declaring nothing beyond BasePresenter.
 */
package net.galsabex.pet.ui.search.result.topic;

import net.galsabex.pet.base.BasePresenter;

interface TopicPresenter extends BasePresenter<TopicView> {
}
