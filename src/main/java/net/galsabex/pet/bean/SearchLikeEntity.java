/*
 * Carries a search result page: a CountBean with three totals and a list of Dynamics items, both
 * stored and returned as they are through accessors.
 */
package net.galsabex.pet.bean;

import java.util.List;

public class SearchLikeEntity extends BaseBean {

    /**
     * count and video_list are set separately; nothing here ties the video_count total to the size
     * of video_list.
     */
    private CountBean count;
    private List<Dynamics> video_list;

    public CountBean getCount() {
        return count;
    }

    public List<Dynamics> getVideo_list() {
        return video_list;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public void setVideo_list(List<Dynamics> video_list) {
        this.video_list = video_list;
    }

    /**
     * The totals are ints and read 0 when never set.
     */
    public static class CountBean {

        private int topic_count;
        private int user_count;
        private int video_count;

        public int getTopic_count() {
            return topic_count;
        }

        public int getUser_count() {
            return user_count;
        }

        public int getVideo_count() {
            return video_count;
        }

        public void setTopic_count(int topic_count) {
            this.topic_count = topic_count;
        }

        public void setUser_count(int user_count) {
            this.user_count = user_count;
        }

        public void setVideo_count(int video_count) {
            this.video_count = video_count;
        }
    }

}
