/*
 * The view contract that receives the follow state after a request.
 */
package net.galsabex.pet.ui.music

import net.galsabex.pet.base.IView

interface MusicWorksView : IView {

    fun setFollowed(value: Int)
}
