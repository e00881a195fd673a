/*
 * The presenter contract bound to MusicWorksView.
 */
package net.galsabex.pet.ui.music

import net.galsabex.pet.base.IPresenter

interface MusicWorksPresenterContract : IPresenter<MusicWorksView>
