/*
 * Mutable holder of a dynamic to release: text, video or image paths, optional music, topics,
 * location and pet id.
 */
package net.galsabex.pet.bean

class DynamicReleaseEntity {
    var cityCode = ""
    var pub_type = 0
    var description = ""
    var video_path = ""
    var music: Music? = null
    var video_source = 0
    var topic_ist: List<TopicListEntity.ListBean> = ArrayList()
    var images = ArrayList<String>()
    var latitude = 0.toDouble()
    var longitude = 0.toDouble()
    var pet_id = 0
}
