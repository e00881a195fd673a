/*
 * Presenter contract for the result host, adding nothing beyond BasePresenter.
 */
package net.galsabex.pet.ui.search.result;

import net.galsabex.pet.base.BasePresenter;

interface ResultPresenter extends BasePresenter<ResultView> {
}
