/*
 * Holds a placed order's result: order id and total price, both kept as strings.
 */
package net.galsabex.pet.bean

class FosterPlaceOrderData :BaseBean() {
    var foster_order_id = ""
    var total_price = ""
}
