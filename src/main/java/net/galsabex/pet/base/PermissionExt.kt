/*
 * A null requestCode takes the branch that leaves it out; otherwise all three values pass straight
 * through.
 */
package net.galsabex.pet.base

/**
 * [BasicActivityKt.requestPermission] under the name and argument order the release screens use;
 * without a request code the activity's default one is used.
 */
fun BasicActivityKt.requestPermissionsWithMessage(
    requestCode: Int? = null,
    message: String,
    perms: Array<String>
) = if (requestCode == null) {
    // Named arguments skip requestCode, and perms is spread into the vararg.
    requestPermission(rationale = message, permission = *perms)
} else {
    requestPermission(requestCode, message, *perms)
}
