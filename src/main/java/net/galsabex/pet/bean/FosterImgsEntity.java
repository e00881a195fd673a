/*
 * Maps an image payload that holds its own int code and an images_list object whose keys "1", "2"
 * and "3" become three typed lists of URL pairs. Gson reads those keys through @SerializedName.
 * Each group row keeps a stored URL beside a display URL, with no link computed between them.
 */
package net.galsabex.pet.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Does not extend BaseBean, so code is declared here rather than inherited.
 */
public class FosterImgsEntity {

    /**
     * Reads 0 when the payload omits it.
     */
    private int code;
    private ImagesListBean images_list;

    public int getCode() {
        return code;
    }

    public ImagesListBean getImages_list() {
        return images_list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setImages_list(ImagesListBean images_list) {
        this.images_list = images_list;
    }

    public static class ImagesListBean {
        @SerializedName("1")
        private List<ImageGroupOneBean> imageGroupOne;
        /**
         * Key "2" fills imageGroupTwo the same way.
         */
        @SerializedName("2")
        private List<ImageGroupTwoBean> imageGroupTwo;
        /**
         * Key "3" fills imageGroupThree.
         */
        @SerializedName("3")
        private List<ImageGroupThreeBean> imageGroupThree;

        public List<ImageGroupOneBean> getImageGroupOne() {
            return imageGroupOne;
        }

        public List<ImageGroupTwoBean> getImageGroupTwo() {
            return imageGroupTwo;
        }

        public List<ImageGroupThreeBean> getImageGroupThree() {
            return imageGroupThree;
        }

        public void setImageGroupOne(List<ImageGroupOneBean> imageGroupOne) {
            this.imageGroupOne = imageGroupOne;
        }

        public void setImageGroupTwo(List<ImageGroupTwoBean> imageGroupTwo) {
            this.imageGroupTwo = imageGroupTwo;
        }

        public void setImageGroupThree(List<ImageGroupThreeBean> imageGroupThree) {
            this.imageGroupThree = imageGroupThree;
        }

        /**
         * The three group classes have the same two fields but are distinct types, so a
         * List<ImageGroupOneBean> cannot be assigned to a List<ImageGroupTwoBean> without copying.
         */
        public static class ImageGroupThreeBean {

            private String images_url;
            /**
             * Both URLs are stored as given; nothing derives images_url_show from images_url.
             */
            private String images_url_show;

            public String getImages_url() {
                return images_url;
            }

            public String getImages_url_show() {
                return images_url_show;
            }

            public void setImages_url(String images_url) {
                this.images_url = images_url;
            }

            public void setImages_url_show(String images_url_show) {
                this.images_url_show = images_url_show;
            }
        }

        public static class ImageGroupTwoBean {

            private String images_url;
            private String images_url_show;

            public String getImages_url() {
                return images_url;
            }

            public String getImages_url_show() {
                return images_url_show;
            }

            public void setImages_url(String images_url) {
                this.images_url = images_url;
            }

            public void setImages_url_show(String images_url_show) {
                this.images_url_show = images_url_show;
            }
        }

        public static class ImageGroupOneBean {

            private String images_url;
            private String images_url_show;

            public String getImages_url() {
                return images_url;
            }

            public String getImages_url_show() {
                return images_url_show;
            }

            public void setImages_url(String images_url) {
                this.images_url = images_url;
            }

            public void setImages_url_show(String images_url_show) {
                this.images_url_show = images_url_show;
            }
        }
    }
}
