/*
 * Stateless class without fields; its type alone conveys the notice.
 */
package net.galsabex.pet.event

class NoticeEvent
