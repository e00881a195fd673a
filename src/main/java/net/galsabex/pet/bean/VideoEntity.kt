package net.galsabex.pet.bean

/**
 * A local video.
 */
class VideoEntity(var path: String = "", var duration: Long = 0L)
