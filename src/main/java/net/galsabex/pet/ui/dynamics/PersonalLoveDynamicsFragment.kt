/*
 * Loads the dynamics a user loves through the inherited loadDynamics with the "moments/love" path.
 * Each request's parameters carry the user id that initData reads from the arguments.
 */
package net.galsabex.pet.ui.dynamics

/**
 * 个人心爱的动态
 * */
open class PersonalLoveDynamicsFragment : BaseDynamicsFragment() {
    val userIdKey = "user_id"
    private var userId = ""

    override fun initData() {
        super.initData()
        userId = arguments?.getString(userIdKey) ?: ""
    }

    override fun loadPage() {
        loadDynamics("2.0.0", "moments/love", false)
    }

    override fun addRequestParams(map: HashMap<String, Any>) {
        map["user_id"] = userId
    }
}
