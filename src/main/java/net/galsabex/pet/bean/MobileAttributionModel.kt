package net.galsabex.pet.bean

/**
 * One region of the phone area-code list: its name and code (e.g. "+86").
 */
class MobileAttributionModel(val countryName: String, val code: String)
