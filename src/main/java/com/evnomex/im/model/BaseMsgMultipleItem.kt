package com.evnomex.im.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 多布局对象模板, 其余的Message实体类继承此类
 */
abstract class BaseMsgMultipleItem : MultiItemEntity {
    /**
     * TYPE_ME and TYPE_OTHER are the item types returned by getItemType; any other value yields
     * -1, which matches neither layout.
     */
    companion object {
        // 自己的消息类型
        const val TYPE_ME = 1

        // 别人的消息类型
        const val TYPE_OTHER = 2
    }
    /**
     * [ctype]
     * 1, 文本消息, 2, 图片消息
     */
    // 文本消息
    val typeText = 1
    // 图片消息
    val typeImage = 2
    // 消息类型
    var ctype: Int = -1
    // 消息内容
    var context: String = ""
}
