/*
 * Requests the music list makes: paged system and favourite lists, and favourite toggling by track
 * id and row.
 */
package net.galsabex.pet.ui.music

import net.galsabex.pet.base.BasePresenter

interface MusicPresenter : BasePresenter<MusicView> {
    fun loadSysMusicList(page: Int)

    fun loadFollowMusicList(page: Int)

    fun addOrRemoveFollow(addFollow: Boolean, id: String, position: Int)
}
