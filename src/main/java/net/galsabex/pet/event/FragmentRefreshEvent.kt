package net.galsabex.pet.event

/**
 * Refreshes the fragment with the tag.
 */
class FragmentRefreshEvent @JvmOverloads constructor(
    var tag: String = ""
)
