package net.galsabex.pet.event

/**
 * Shows a dialog with the content.
 */
class ShowDialogEvent @JvmOverloads constructor(
    var content: String = "",
    var action: Int = 0
)
