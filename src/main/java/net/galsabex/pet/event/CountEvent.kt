package net.galsabex.pet.event

import net.galsabex.pet.bean.SearchResultOriginEntity

/**
 * Search result counts.
 */
class CountEvent @JvmOverloads constructor(
    var count: SearchResultOriginEntity.CountBean? = null
)
