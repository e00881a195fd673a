package net.galsabex.pet.ui.search.index;

import net.galsabex.pet.base.BasePresenter;

/**
 * Description:IndexFragment的Presenter
 */
public interface IndexPresenter extends BasePresenter<IndexView> {
}
