/*
 * Presenter for the result host; adds no behaviour to BasePresenter2.
 */
package net.galsabex.pet.ui.search.result;

import net.galsabex.pet.base.BasePresenter2;

public class ResultPresenterImpl extends BasePresenter2<ResultView> implements ResultPresenter {
}
