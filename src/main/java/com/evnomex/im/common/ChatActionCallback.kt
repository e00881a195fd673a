package com.evnomex.im.common

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.evnomex.im.model.SendMessage
import java.util.ArrayList

//一个接口，定义了聊天应用需要实现的功能。
interface ChatActionCallback {
    /**
     * 图片选择器
     */
    fun showImageSelector(
        fragmentManager: FragmentManager,
        selectedImageUrls: ArrayList<String>,
        max: Int
    )

    /**
     * 消息预处理方法  对消息进行预处理，例如添加额外的信息或转换消息格式
     */
    fun preprocessMessage(message: SendMessage): SendMessage?

    fun onContextAction(context: Context, index: String)
}
