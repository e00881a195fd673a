/*
 * Launches ViewModel coroutines on viewModelScope with a shared error path: uncaught failures go
 * to ErrorHandler and then onError, and onComplete runs whether block finishes or throws.
 */
package com.dorvovex.common.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvovex.common.exception.AppException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 异常捕获拓展类
 */
inline fun ViewModel.launch(
    crossinline block: suspend CoroutineScope.() -> Unit,
    noinline onError: (Throwable) -> Unit = {},
    noinline onComplete: () -> Unit = {}
) {
    // viewModelScope uses a SupervisorJob, so an exception escaping this launch reaches the
    // handler in its own context.
    val coroutineE = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            //统一捕获异常信息
            ErrorHandler.handleError(exception)
            onError(exception)
        }
    }
    //在主线程里开始执行
    viewModelScope.launch(coroutineE) {
        // On failure onComplete runs before the rethrow, so before ErrorHandler and onError; a
        // CancellationException also runs onComplete but never reaches the handler.
        try {
            block()
        } catch (e: Throwable) {
            onComplete()
            throw e
        }
        onComplete()
    }
}

fun ViewModel.createLoadState(): MutableLiveData<AppException> {
    return MutableLiveData()
}
