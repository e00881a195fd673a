/*
 * Loads the current user's pets for the release page and publishes them through petList.
 */
package net.galsabex.pet.ui.release

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.SPUtils
import com.dorvovex.common.media.launch
import net.galsabex.pet.bean.PetListPetInfo
import net.galsabex.pet.network.Repository
import java.util.ArrayList
import java.util.HashMap

/**
 * Description : 发布页的ViewModel
 */
class ReleaseActivityVM : ViewModel() {
    val petList = MutableLiveData<ArrayList<PetListPetInfo>>()

    fun loadPetList(context: Context) {
        launch({
            val params: MutableMap<String, Any> = HashMap()
            // The user id comes from the default SPUtils store under user_id and is the only
            // request parameter.
            params["user_id"] = SPUtils.getInstance().getString("user_id")
            val result = Repository.getPetList(context, params)
            petList.value = result.list
        })
    }
}
