/*
 * The leaf of the province, city, district tree; it holds only a name.
 */
package net.galsabex.pet.bean

/**
 * A district of the bundled area data.
 */
class DistrictBean {
    var name: String = ""
}
