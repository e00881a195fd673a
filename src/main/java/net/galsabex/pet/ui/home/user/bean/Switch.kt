/*
 * Holds five notification flags that default to 1; initData loads them from SharedPreferences and
 * setData copies them from another Switch.
 */
package net.galsabex.pet.ui.home.user.bean

import com.blankj.utilcode.util.SPUtils

class Switch {
    var id = ""
    var system = 1
    var comment = 1
    var collect = 1
    var like = 1
    var propell = 1

    fun initData() {
        system = SPUtils.getInstance().getInt("switch_system", 1)
        comment = SPUtils.getInstance().getInt("switch_comment", 1)
        collect = SPUtils.getInstance().getInt("switch_collect", 1)
        like = SPUtils.getInstance().getInt("switch_like", 1)
        // This flag is read from the key switch_propel, so anything that writes it must use that
        // exact key.
        propell = SPUtils.getInstance().getInt("switch_propel", 1)
    }

    /**
     * Copies every flag but leaves id unchanged.
     */
    fun setData(switch:Switch) {
        system = switch.system
        comment = switch.comment
        collect = switch.collect
        like = switch.like
        propell = switch.propell
    }
}
