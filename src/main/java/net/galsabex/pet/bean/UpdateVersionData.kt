/*
 * Serializable response wrapper holding one UpdateVersion, empty by default.
 */
package net.galsabex.pet.bean

import java.io.Serializable

/**
 * @ClassName: UpdateVersionData
 */
class UpdateVersionData : BaseBean() , Serializable {
    var info: UpdateVersion = UpdateVersion()
}
