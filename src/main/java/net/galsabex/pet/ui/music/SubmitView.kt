package net.galsabex.pet.ui.music

import net.galsabex.pet.base.BaseView

/**
 * View of the music report submit screen; adds nothing beyond BaseView.
 */
interface SubmitView : BaseView
