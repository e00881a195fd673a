package net.galsabex.pet.event

/**
 * A search keyword was entered.
 */
class SearchKeywordEvent @JvmOverloads constructor(
    var keyword: String = "",
    var type: Int = 0
)
