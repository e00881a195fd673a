/*
 * Mutable string holder for a certificate, a true name and three https-suffixed certificate
 * fields.
 */
package net.galsabex.pet.bean

class AuthenticationInfo {
    var certificate = ""
    var true_name = ""
    var certificate_positive_https = ""
    var certificate_back_https = ""
    var certificate_hold_https = ""
}
