/*
 * Holds one report reason as an id and a name, both starting empty.
 */
package net.galsabex.pet.bean

class FosterReportReason {
    var reason_id = ""
    var name = ""
}
