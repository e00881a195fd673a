/*
 * Serializable response wrapper holding a list of ReceivingAddress entries, empty by default.
 */
package net.galsabex.pet.bean

import java.io.Serializable

/**
 * @Package: net.galsabex.pet.bean
 * @ClassName: ReceivingAddressListData
 */
class ReceivingAddressListData:BaseBean(),Serializable {
    var list:ArrayList<ReceivingAddress> = ArrayList()
}
