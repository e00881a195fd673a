/*
 * Hot tab of the topic works pager; it loads its list with "2".
 */
package net.galsabex.pet.ui.topic

class TopicWorksHotFragment: BaseTopicWorksFragment() {

    override fun loadPage() = loadList("2")
}
