/*
 * Defers a fragment's data load until the pager first marks it visible, then reports later
 * visibility changes through onVisible and onInvisible. setUserVisibleHint posts what-codes to a
 * main-looper handler that holds the fragment only weakly. The handler runs lazyLoad once, moves
 * loadState from idle to loaded, and then signals visible. onDestroy cancels the coroutine scope
 * and clears every pending handler message.
 */
package net.galsabex.pet.base

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.trello.rxlifecycle3.components.support.RxFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import java.lang.ref.WeakReference

abstract class BaseLazyFragmentKt : RxFragment() ,CoroutineScope by MainScope(){

    /**
     * Dispatches on msg.what: 0x01 calls onVisible, 0x02 calls onInvisible, and 0x03 starts the
     * first load. Messages that arrive after the fragment has been collected are dropped.
     */
    private class MyHandler internal constructor(fragment: BaseLazyFragmentKt) : Handler(Looper.getMainLooper()) {
        //对Fragment的弱引用
        private val fragmentRef: WeakReference<BaseLazyFragmentKt> = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val fragment = fragmentRef.get()
            if (fragment != null) {
                when (msg.what) {
                    0x01 -> fragment.onVisible()
                    0x02 -> fragment.onInvisible()
                    0x03 ->//可见时去加载
                        if (fragment.loadState == idleState) {
                            fragment.loadState = loadingState
                            fragment.lazyLoad()
                            //加载后变成已加载状态
                            fragment.loadState = loadedState
                            //同步通知可见
                            sendEmptyMessage(0x01)
                        }
                }
            }
        }
    }
    //当前加载的自定义状态
    protected var loadState: Byte = idleState

    //初始化一个自定义的Handler,防止handler持有外部的fragment对象
    private val mPriHandler: MyHandler by lazy {
        MyHandler(this)
    }
    //不可见时回调
    protected open fun onInvisible() {
    }

    //可见时回调
    protected open fun onVisible() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onDestroy() {
        cancel()	//	简单地调用CoroutineScope.cancel或Job.cancel扩展
        //解除所有消息和runnable callback
        mPriHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (loadState == loadedState) {
                mPriHandler.sendEmptyMessage(0x01)
            } else if (loadState == idleState) {
                // The first load waits 100 ms. If the fragment turns invisible within that time,
                // the else branch below removes the pending 0x03 and the state stays idle.
                mPriHandler.sendEmptyMessageDelayed(0x03, 100)
            }
        } else {
            if (loadState == loadedState) {
                mPriHandler.sendEmptyMessage(0x02)
            } else {
                mPriHandler.removeMessages(0x03)
            }
        }
    }

    //加载数据
    protected open fun lazyLoad() {}

    companion object {
        private val STATE_IDLE: Byte = 0
        private var STATE_LOADING: Byte = 1
        private var STATE_LOADED: Byte = 2

        /**
         * 状态转义，为写代码时使写法简单
         * @return STATE_IDLE
         */
        val idleState: Byte
            get() = STATE_IDLE

        /**
         * @return STATE_LOADING
         */
        val loadingState: Byte
            get() = STATE_LOADING

        /**
         * @return STATE_LOADED
         */
        val loadedState: Byte
            get() = STATE_LOADED
    }
}
