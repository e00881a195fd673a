/*
 * Callbacks that hand list pages, favourite changes and the end of data back to the list screen.
 */
package net.galsabex.pet.ui.music

import net.galsabex.pet.base.BaseView
import net.galsabex.pet.bean.Music

interface MusicView : BaseView {
    fun showMusicList(data: MutableList<Music>)

    fun updateFollowState(follow: Int, position: Int)

    fun showEmptyView()
}
