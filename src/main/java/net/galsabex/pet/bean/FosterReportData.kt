/*
 * Subclass of BaseBean adding a list of FosterReportReason entries, empty by default.
 */
package net.galsabex.pet.bean

class FosterReportData:BaseBean() {
    var list = ArrayList<FosterReportReason>()
}
