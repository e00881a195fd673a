/*
 * Marker exception that ErrorHandler turns into the empty-server-body message.
 */
package com.dorvovex.common.media

class EmptyBodyException : RuntimeException()
