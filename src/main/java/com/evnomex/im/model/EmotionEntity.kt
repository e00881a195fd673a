package com.evnomex.im.model

/**
 * 表情
 */
class EmotionEntity(
        var icon: Int = -1,
        var text: String = "",
)
