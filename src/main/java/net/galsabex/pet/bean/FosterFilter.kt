/*
 * Pairs a pet service name with its type string, both empty by default.
 */
package net.galsabex.pet.bean

class FosterFilter {
    var pet_service_name = ""
    var type = ""    //service_type
}
