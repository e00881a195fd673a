/*
 * Serializable response wrapper around one UpdateVersion, so the whole result can be passed on.
 */
package net.galsabex.pet.ui.home.user.bean

import java.io.Serializable

import net.galsabex.pet.bean.BaseBean

class UpdateVersionData : BaseBean(), Serializable {
    var info: UpdateVersion = UpdateVersion()
}
