/*
 * Marker contract pairing the user-search presenter with SearchUserView; it declares no methods.
 */
package net.galsabex.pet.ui.search.result.user;

import net.galsabex.pet.base.BasePresenter;

interface SearchUserPresenter extends BasePresenter<SearchUserView> {

}
