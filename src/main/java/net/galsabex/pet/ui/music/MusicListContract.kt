/*
 * Makes the music list contract a base presenter bound to MusicListView.
 */
package net.galsabex.pet.ui.music

import net.galsabex.pet.base.BasePresenter

interface MusicListContract : BasePresenter<MusicListView>
