/*
 * Keeps a viewed user's profile and follow flag in LiveData and runs the related calls through
 * launch, along with an IM connection. Each of the two requests posts one value through
 * createLoadState before calling Repository and another after the call returns. A third value
 * comes from the second block given to launch.
 */
package net.galsabex.pet.ui.my

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvovex.common.exception.AppException
import com.dorvovex.common.media.createLoadState
import com.dorvovex.common.media.launch
import net.galsabex.pet.bean.UserInfoData
import net.galsabex.pet.network.Repository
import net.galsabex.pet.utils.IMUtil

class UserInfoFragmentVM: ViewModel() {
    val userInfoData = MutableLiveData<UserInfoData>()
    val attentionState = MutableLiveData<Boolean>()


    fun imConnect(){
        launch({
            IMUtil.connectIM()
        })

    }

    fun getUserInfo(context: Context,userId: String){
        launch({
            // An empty userId returns before any load state is posted or any request is made.
            if (userId.isEmpty()) return@launch
            createLoadState().setValue(AppException.ValidationException())
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("user_id", userId)
            userInfoData.setValue(Repository.getUserInfo(context, hashMap))
            createLoadState().setValue(AppException.ServiceException())
        },{
            createLoadState().setValue(AppException.NetworkException())
        })
    }

    /**
     * Posts isAdd to attentionState, then sends follow_user_id together with isAdd to
     * Repository.doAddOrRemoveAttention, with the same load-state steps as getUserInfo.
     */
    fun doAddOrRemoveAttention(context: Context,userId: String,isAdd:Boolean){
        launch({
            createLoadState().setValue(AppException.ValidationException())
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("follow_user_id", userId)
            // The follow flag is set from isAdd before the request completes,
            // and a failure leaves that value in place.
            attentionState.setValue(isAdd)
            Repository.doAddOrRemoveAttention(context, isAdd, hashMap)
            createLoadState().setValue(AppException.ServiceException())
        },{
            createLoadState().setValue(AppException.NetworkException())
        })
    }

}
