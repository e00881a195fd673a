/*
 * The view type that MusicListContract presenters are bound to.
 */
package net.galsabex.pet.ui.music

import net.galsabex.pet.base.BaseView

interface MusicListView : BaseView
