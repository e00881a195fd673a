/*
 * Presenter callback asking the screen to refresh one list item.
 */
package net.galsabex.pet.ui.dynamics

import net.galsabex.pet.base.BaseView

/**
 * des:宠物圈
 */
interface DynamicsView : BaseView {
    fun onItemChanged(fromIndex: Int, position: Int)
}
