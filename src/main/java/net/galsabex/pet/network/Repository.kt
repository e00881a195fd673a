/*
 * Wraps the user, follow and pet network calls. Each method hands RetrofitManager a version
 * string, an endpoint path and the request map, then calls the matching api2 method with that map.
 * It then passes the returned bean through preprocessingData.
 */
package net.galsabex.pet.network

import android.content.Context
import com.dorvovex.common.media.ResultException
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.MyInfoData
import net.galsabex.pet.bean.PetListData
import net.galsabex.pet.bean.UserInfoData
import net.galsabex.pet.utils.validateCode

object Repository {


    /**
     * Only code 0 counts as success and returns the bean unchanged. Any other code first goes to
     * validateCode, so its handling runs before the caller sees the ResultException.
     */
    suspend fun <T : BaseBean> preprocessingData(bean: T, context: Context): T {
        if (bean.code == 0) {
            return bean
        } else {
            validateCode(context, bean.code)
            throw ResultException(bean.code, bean.message)
        }
    }

    /**
     * 获取用户信息
     */
    suspend fun getUserInfo(context: Context, params: MutableMap<String, Any>): UserInfoData {
        return preprocessingData(
            RetrofitManager.instance.api2.apply {
                    // apply runs addCommonParams before getUserInfo is called, and the same map
                    // object goes to both, so the request sends whatever that step put into
                    // params.
                    RetrofitManager.instance.addCommonParams(
                        "2.0.0", "user/user_homepage",
                        params
                    )
                }.getUserInfo(params), context
        )
    }

    /**
     * 获取我的主页的用户信息
     */
    suspend fun getMyInfo(context: Context): MyInfoData {
        // The map starts empty, so this request carries only what addCommonParams puts in it.
        val params = hashMapOf<String, Any>()
        return preprocessingData(
            RetrofitManager.instance.api2.apply {
                RetrofitManager.instance.addCommonParams("2.0.0", "user/personal_homepage", params)
            }.getMyInfo(params), context
        )
    }

    /**
     * 关注添加和取消关注用户
     */
    suspend fun doAddOrRemoveAttention(
        context: Context,
        addStatus: Boolean,
        params: MutableMap<String, Any>
    ): BaseBean {
        // true picks the follow path and false the unfollow one. Both use version 1.0.0 and
        // getBaseData, so only code and message are checked.
        val url = if (addStatus) "follow/add_user" else "follow/remove_user"
        return preprocessingData(
            RetrofitManager.instance.api2.apply {
                    RetrofitManager.instance.addCommonParams("1.0.0", url, params)
                }.getBaseData(params), context
        )
    }

    /**
     * 获取宠物列表
     */
    suspend fun getPetList(context: Context, params: MutableMap<String, Any>): PetListData {
        return preprocessingData(RetrofitManager.instance.api2.apply {
            RetrofitManager.instance.addCommonParams("1.0.0", "pet/pet_list", params)
        }.getPetList(params), context)
    }

}
