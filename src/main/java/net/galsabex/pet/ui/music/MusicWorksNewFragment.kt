/*
 * Loads the "new" set of music works when the base fragment asks for a page.
 */
package net.galsabex.pet.ui.music

class MusicWorksNewFragment : BaseMusicWorksFragment() {
    override fun loadPage() {
        loadMusicWorks("new")
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
