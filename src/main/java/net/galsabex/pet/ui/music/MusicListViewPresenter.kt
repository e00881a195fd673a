/*
 * A presenter that binds MusicListView to the list contract, with no behaviour of its own.
 */
package net.galsabex.pet.ui.music

import net.galsabex.pet.base.BasePresenter2

class MusicListViewPresenter : BasePresenter2<MusicListView>(), MusicListContract {

}
