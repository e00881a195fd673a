/*
 * Wraps one order-confirmation details object, created empty so it is never null.
 */
package net.galsabex.pet.bean

class FosterConfirmOrderData : BaseBean {

    var info: FosterConfirmOrderInfo //object	详细数据

    constructor() {
        info = FosterConfirmOrderInfo()
    }
}
