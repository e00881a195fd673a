/*
 * Adds AppState's two unread counters into one total, recomputed on each read of count, so it
 * follows the counters and keeps no state of its own.
 */
package net.galsabex.pet.event

import net.galsabex.pet.constant.AppState

class UnreadTotal {

    // Sum of both counters, never below zero.
    val count: Int
        get() {
            // Int addition wraps on overflow, so two very large counters can sum to a negative
            // value; the next line turns that into 0. For example, 5 + 3 returns 8.
            val total = AppState.imUnreadCount + AppState.msgUnreadCount
            return if (total >= 0) total else 0
        }

}
