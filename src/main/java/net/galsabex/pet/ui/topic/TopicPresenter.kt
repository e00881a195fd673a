/*
 * Requests one page of a topic's works and routes the reply code to the attached view. The view is
 * held only between attachView and detachView. Every callback goes through a null-safe call, so a
 * reply that arrives after detachView does nothing.
 */
package net.galsabex.pet.ui.topic

import android.annotation.SuppressLint
import android.content.Context
import com.blankj.utilcode.util.SPUtils
import net.galsabex.pet.base.IPresenter
import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.TopicListData
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.utils.json.GsonHolder

/**
 * Loads one page of a topic's works for TopicActivity's grid.
 */
class TopicPresenter : IPresenter<TopicContract.TopicView> {

    private var view: TopicContract.TopicView? = null

    override fun <T : IView> attachView(view: T) {
        // The generic view is cast to TopicView, so attaching any other IView type throws
        // ClassCastException.
        this.view = view as TopicContract.TopicView
    }

    override fun attachContext(context: Context) {
    }

    override fun detachView() {
        view = null
    }

    @SuppressLint("CheckResult")
    fun loadWorks(page: Int, topicId: String, tag: String) {
        val map = HashMap<String, Any>()
        val token = SPUtils.getInstance().getString("auth_token", "")
        // auth_token is added only when one is stored, so a signed-out user sends the request
        // without it. Each page asks for 10 works.
        if (token.isNotEmpty()) map["auth_token"] = token
        map["current_page"] = page
        map["item_count"] = 10
        map["topic_id"] = topicId
        ApiClient.request("2.0.0", "topic/get_pet_topic_list", map).subscribe({
            val data = GsonHolder.getGson().fromJson(it.string(), TopicListData::class.java)
            when (data.code) {
                0 -> view?.showWorkList(data.list)
                2, 3 -> view?.onLoadMoreEnd()
                else -> view?.showToast(data.message)
            }
        }, object : ErrorLogger() {
            override fun accept(t: Throwable?) {
                super.accept(t)
                view?.showToast("")
            }
        })
    }
}
