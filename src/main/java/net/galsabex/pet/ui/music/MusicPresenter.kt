package net.galsabex.pet.ui.music

import net.galsabex.pet.base.BasePresenter

/**
 * Presenter contract bound to MusicView.
 */
interface MusicPresenter : BasePresenter<MusicView> {}
