/*
 * Callback reporting a string result, an integer result or a failure.
 */
package net.galsabex.pet.callback

interface ResultCallback {

    fun onStringResult(value: String)
    fun onIntResult(value: Int)
    fun onError()
}
