/*
 * Suspending Retrofit form posts to Interfaces/index that return the parsed body, so a non-2xx
 * status is thrown as an HttpException.
 */
package net.galsabex.pet.network

import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.MyInfoData
import net.galsabex.pet.bean.PetListData
import net.galsabex.pet.bean.UserInfoData

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@JvmSuppressWildcards
interface UserApi {
    @POST("Interfaces/index")
    @FormUrlEncoded
    suspend fun getBaseData(@FieldMap map: Map<String, Any>?) : BaseBean
    @POST("Interfaces/index")
    @FormUrlEncoded
    suspend fun getUserInfo(@FieldMap map: Map<String, Any>?) : UserInfoData
    @POST("Interfaces/index")
    @FormUrlEncoded
    suspend fun getPetList(@FieldMap map: Map<String, Any>?) : PetListData
    @POST("Interfaces/index")
    @FormUrlEncoded
    suspend fun getMyInfo(@FieldMap map: Map<String, Any>?) : MyInfoData

}
