package net.galsabex.pet.bean

/**
 * @Package: net.galsabex.pet.bean
 * @ClassName: TopicDynamicsListData
 */
class TopicDynamicsListData:DynamicsListData() {
    /**
     * Adds topic header text to the inherited dynamics list.
     */
    var description = ""
    var integral_explain = ""
}
