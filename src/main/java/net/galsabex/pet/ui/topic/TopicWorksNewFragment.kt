/*
 * New tab of the topic works pager; it loads its list with "1".
 */
package net.galsabex.pet.ui.topic

class TopicWorksNewFragment: BaseTopicWorksFragment() {

    override fun loadPage() = loadList("1")
}
