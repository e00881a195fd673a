/*
 * Receives a load's result: the data on success, or an error message on failure.
 */
package com.dorvovex.common.image

interface LoadCallback<T> {
    fun onSuccess(data: T)

    fun onFailure(error: String)
}
