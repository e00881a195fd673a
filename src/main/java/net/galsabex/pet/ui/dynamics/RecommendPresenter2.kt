/*
 * Loads pages of recommended videos and sends "love" actions through the second API service,
 * reporting list results to a RecommendView. Each method launches a coroutine in the scope given
 * to the base presenter. It builds a parameter map, adds the common parameters for an endpoint,
 * then sends the request through RetrofitManager.request.
 */
package net.galsabex.pet.ui.dynamics

import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.bean.RecommendEntity
import net.galsabex.pet.network.RetrofitManager

class RecommendPresenter2(scope: CoroutineScope) : BasePresenter3<RecommendView>(scope), RecommendPresenter {

    /**
     * Overwritten by every non-null getData response.
     */
    private var mark: String? = null

    fun getData(adapter: RecommendAdapter, page: Int): Job = launch {
        val params: MutableMap<String, Any> = HashMap()
        params["current_page"] = page
        params["item_count"] = 10
        RetrofitManager.apiService2.run{
            RetrofitManager.addCommonParams("2.3.0", "index/recommend", params)
            RetrofitManager.request(getRecommend(params),true)
        }?.run{
            // The qualified this is needed because inside run the response's own mark shadows this
            // field.
            this@RecommendPresenter2.mark = mark
            if(code==0){
                // An empty page only hides loading, so the adapter keeps its current items.
                if(list.isEmpty()){
                    view?.hideLoading()
                    return@run
                }
                // Drop the first new item when it repeats the video already shown first
                if(adapter.data.isNotEmpty()){
                    val firstVideo = (adapter.data[0] as RecommendEntity.ListBean).video_info
                    // For example, if the shown first video and the new first video share the same
                    // id, a ten-item page is shown as nine.
                    if(firstVideo.works_video_id == (list[0] as RecommendEntity.ListBean).video_info.works_video_id){
                        list.removeAt(0)
                    }
                }
                view?.showRecommendList(list)
            }else view?.showError(message)
        } ?: view?.showError()
    }

    fun addLove(dynamicsId: String, userId: String, index: Int): Job = launch {
        val string: String = SPUtils.getInstance().getString("auth_token", "")
        val params: MutableMap<String, Any> = HashMap()
        // The token is sent only when a non-empty one is stored.
        if (!string.isNullOrEmpty())
            params["auth_token"] = string
        params["works_video_id"] = dynamicsId
        params["target_user_id"] = userId
        RetrofitManager.apiService2.run {
            RetrofitManager.addCommonParams("2.3.0", "love/add_love", params)
            RetrofitManager.request(getBase(params),true,context)
        }
    }
}
