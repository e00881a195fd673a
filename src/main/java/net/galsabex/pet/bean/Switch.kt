/*
 * Holds per-category message switches and an autoplay mode, loaded from SPUtils preferences by
 * initData or copied from another instance by setData. Every assignment to play rebuilds the
 * observable playStatus label, so both loading paths keep the label in step.
 */
package net.galsabex.pet.bean

import androidx.databinding.ObservableField

import com.blankj.utilcode.util.SPUtils

import net.galsabex.pet.App
import net.galsabex.pet.R

/**
 * @ClassName: Switch
 */
class Switch{
    var id = ""
    var system = 1//系统消息开关 1开 0关
    var comment = 1//评论消息开关 1开 0关
    var collect = 1//收藏消息开关 1开 0关
    var like = 1//喜欢消息开关 1开 0关
    var propell = 1//推荐消息开关 1开 0关
    /**
     * The initial value of 2 does not run the setter, so playStatus stays empty until play is
     * first assigned.
     */
    var play = 2
        set(value) {
            field = value
            playStatus.set(changePlayStatus())
        }

    var playStatus = ObservableField<String>("")

    private fun changePlayStatus(): String {
       var status = ""
        // Any play value other than 1, 2 or 3 leaves the label empty.
        when(play){
            1 ->{
                status = App.getAppContext().getString(R.string.user_always_auto_play)
            }
            2 ->{
                status = App.getAppContext().getString(R.string.user_wifi_auto_play)
            }
            3 ->{
                status = App.getAppContext().getString(R.string.user_not_auto_play)
            }
        }
        return status
    }

    fun initData(){
        // Missing preference keys fall back to 1 (on) for each message switch and to 2 for
        // autoplay.
        system = SPUtils.getInstance().getInt("switch_system",1)
        comment = SPUtils.getInstance().getInt("switch_comment",1)
        collect = SPUtils.getInstance().getInt("switch_collect",1)
        like = SPUtils.getInstance().getInt("switch_like",1)
        propell = SPUtils.getInstance().getInt("switch_propel",1)
        play = SPUtils.getInstance().getInt("switch_play",2)
    }
    fun setData(switch: Switch){
        this.system = switch.system
        this.comment = switch.comment
        this.collect = switch.collect
        this.like = switch.like
        this.propell = switch.propell
        // Copying play through its setter also refreshes this instance's playStatus.
        this.play = switch.play
    }
}
