/*
 * Declares the presenter type for the video release screen, bound to VideoReleaseView.
 */
package net.galsabex.pet.ui.release

import net.galsabex.pet.base.BasePresenter

interface VideoReleasePresenter : BasePresenter<VideoReleaseView> {
}
