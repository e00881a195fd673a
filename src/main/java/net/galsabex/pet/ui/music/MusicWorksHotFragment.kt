/*
 * Loads the "hot" set of music works when the base fragment asks for a page.
 */
package net.galsabex.pet.ui.music

class MusicWorksHotFragment : BaseMusicWorksFragment() {
    override fun loadPage() {
        loadMusicWorks("hot")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
