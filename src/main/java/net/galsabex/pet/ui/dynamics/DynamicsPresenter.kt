package net.galsabex.pet.ui.dynamics

import net.galsabex.pet.base.BasePresenter

/**
 * des:宠物圈
 */
interface DynamicsPresenter : BasePresenter<DynamicsView>
