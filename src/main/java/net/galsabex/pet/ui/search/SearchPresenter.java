/*
 * Contract tying the search presenter to SearchView through BasePresenter.
 */
package net.galsabex.pet.ui.search;

import net.galsabex.pet.base.BasePresenter;

public interface SearchPresenter extends BasePresenter<SearchView> {
}
