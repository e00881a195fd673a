/*
 * Loads one user's dynamics through the inherited loadDynamics with the "moments/user" path. Each
 * request's parameters carry the user id that initData reads from the arguments.
 */
package net.galsabex.pet.ui.dynamics

/**
 * 个人动态列表
 * */
open class PersonalDynamicsFragment : BaseDynamicsFragment() {
    val userIdKey = "user_id"
    private var userId = ""

    override fun initData() {
        super.initData()
        userId = arguments?.getString(userIdKey) ?: ""
    }

    override fun loadPage() {
        loadDynamics("2.0.0", "moments/user", false)
    }

    override fun addRequestParams(map: HashMap<String, Any>) {
        map["user_id"] = userId
    }
}
