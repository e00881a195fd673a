/*
 * Forwards each non-null Throwable from an RxJava stream to ErrorHandler; ignores nulls.
 */
package net.galsabex.pet.network

import com.dorvovex.common.media.ErrorHandler
import io.reactivex.functions.Consumer

open class ErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        t?.apply {
            ErrorHandler.handleError(t)
        }
    }
}
