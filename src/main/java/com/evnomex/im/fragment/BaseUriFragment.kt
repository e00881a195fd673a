/*
 * Keeps a uri set before creation and passes it to onUri once, in onCreate.
 */
package com.evnomex.im.fragment

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * IM 页面基类：由 Uri 启动，Uri 在 onCreate 时交给 onUri。
 */
abstract class BaseUriFragment : Fragment() {
    private var uri: Uri? = null

    /**
     * Only a uri set before onCreate reaches onUri; one set later is just stored.
     */
    fun setUri(uri: Uri) {
        this.uri = uri
    }

    abstract fun onUri(uri: Uri)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uri?.let { onUri(it) }
    }
}
