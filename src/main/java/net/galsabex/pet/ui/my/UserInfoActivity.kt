/*
 * Hosts a UserInfoFragment: parses the "user_info" JSON extra into UserInfo with the shared Gson
 * and passes it as a serializable argument under the fragment's own key.
 */
package net.galsabex.pet.ui.my

import android.os.Bundle
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.utils.json.GsonHolder

class UserInfoActivity : BasicActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_activity_user_info)
        val fragment = UserInfoFragment()
        val bundle = Bundle()
        val userInfoJsonStr = intent.getStringExtra("user_info")

        bundle.putSerializable(fragment.userInfoArgKey, GsonHolder.getGson().fromJson(userInfoJsonStr, UserInfo::class.java))
        fragment.arguments = bundle
        // commitAllowingStateLoss lets the transaction commit even after state has been saved.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment, fragment)
                .commitAllowingStateLoss()
    }
}
