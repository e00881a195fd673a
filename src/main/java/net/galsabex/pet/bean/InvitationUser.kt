/*
 * Holds two integer counters, task_score and num, both starting at zero.
 */
package net.galsabex.pet.bean

class InvitationUser {
    var task_score = 0
    var num = 0
}
