/*
 * Holds the signed-in user's profile in a LiveData that the view reads through getUserInfo.
 * loadUserInfo fetches it from Repository only when logged in, setting the load state before and
 * after the fetch. clearUserInfo replaces it with an empty MyInfoData.
 */
package net.galsabex.pet.ui.my

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvovex.common.exception.AppException
import com.dorvovex.common.media.createLoadState
import com.dorvovex.common.media.launch
import net.galsabex.pet.bean.MyInfoData
import net.galsabex.pet.network.Repository
import net.galsabex.pet.utils.CommonUtils

class MyFragmentVM : ViewModel() {
    private val userInfo = MutableLiveData<MyInfoData>()

    fun loadUserInfo(context: Context) {
        launch({
            if (CommonUtils.isLoggedIn()) {
                createLoadState().value = AppException.ValidationException()
                userInfo.value = Repository.getMyInfo(context)
                createLoadState().value = AppException.ServiceException()
            }
        }, {
            // Second block passed to launch: sets the load state to NetworkException and leaves
            // userInfo as it was.
            createLoadState().value = AppException.NetworkException()
        })

    }

    fun getUserInfo(): MutableLiveData<MyInfoData> {
        return userInfo
    }

    fun clearUserInfo() {
        userInfo.value = MyInfoData()
    }

}
