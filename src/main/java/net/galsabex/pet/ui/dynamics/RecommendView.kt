package net.galsabex.pet.ui.dynamics

import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.RecommendEntity

/**
 * 说明：首页View层
 */
interface RecommendView : IView {

    /**
     * 显示推荐列表
     *
     * @param list
     */
    fun showRecommendList(list: List<RecommendEntity.ListBean>)

    /**
     * 隐藏加载框
     */
    fun hideLoading()


}
