package net.galsabex.pet.ui.music

import net.galsabex.pet.base.BasePresenter2

/**
 * Presenter of the music report submit screen; it has no behaviour beyond the base presenter.
 */
class SubmitPresenter : BasePresenter2<SubmitView>()
