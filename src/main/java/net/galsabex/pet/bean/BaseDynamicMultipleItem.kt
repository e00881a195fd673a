package net.galsabex.pet.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A entity class indicates a dynamic list item view.
 * Every item has diff type ,you can see the type in [ItemType]
 */
abstract class BaseDynamicMultipleItem(val dynamic: Dynamics) : MultiItemEntity {
    /**
     * Source retention only: the annotation is gone at runtime and serves as a marker.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ItemType

    companion object {
        /**
         * View type ids for the dynamic list; type 3 is unused and each subclass returns one.
         */
        const val TYPE_VIDEO = 1
        const val TYPE_IMG = 2
        const val TYPE_HEAD = 4
        const val TYPE_FOOT = 5
        const val TYPE_COMMENT = 6
        const val TYPE_AD = 7
    }
}
