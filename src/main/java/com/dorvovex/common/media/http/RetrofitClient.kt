/*
 * Makes Retrofit service proxies on one HTTP client and one Gson instance, building a new Retrofit
 * object on every call with nothing cached between calls; the two methods differ only in whether
 * the coroutine call adapter is added.
 */
package com.dorvovex.common.media.http

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import net.galsabex.pet.network.LocalHost
import net.galsabex.pet.utils.json.GsonHolder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services on the shared OkHttp client.
 */
class RetrofitClient private constructor() {

    companion object {
        /**
         * lazy builds the single instance on first access, synchronized by default.
         */
        val instance: RetrofitClient by lazy { RetrofitClient() }
    }

    /** Services whose methods return Deferred<Response<T>>. */
    fun <T> create(baseUrl: String, service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(LocalHost.client())
        .addConverterFactory(GsonConverterFactory.create(GsonHolder.gson))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
        .create(service)

    /** Services with suspend methods. */
    fun <T> createSuspend(baseUrl: String, service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(LocalHost.client())
        .addConverterFactory(GsonConverterFactory.create(GsonHolder.gson))
        .build()
        .create(service)
}
