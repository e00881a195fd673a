/*
 * Hosts HeFragment: parses the "user_info" JSON string extra into a UserInfo with Gson. It passes
 * that object as a Serializable argument under the same key, then places the fragment in the
 * R.id.fragment container.
 */
package net.galsabex.pet.ui.he

import android.os.Bundle
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.UserInfo
import net.galsabex.pet.utils.json.GsonHolder

class HeActivity :BasicActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.he_activity)
        val userInfoFragment = HeFragment()
        val bundle = Bundle()
        // If the extra is absent, Gson returns null for a null string, so the fragment receives a
        // null user_info.
        bundle.putSerializable("user_info",GsonHolder.gson().fromJson(intent.getStringExtra("user_info"),UserInfo::class.java))
        userInfoFragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fragment,userInfoFragment).commit()
    }
}
