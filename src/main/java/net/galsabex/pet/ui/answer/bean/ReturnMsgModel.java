/*
 * Carries a general server reply: a status code and message plus optional payload, such as ids,
 * media URLs, an image list, TCP and UDP server address lists, a type with content, and a
 * resurrection value. Besides plain getters and setters, two constructors build replies locally
 * from a code, a message and one id.
 */
package net.galsabex.pet.ui.answer.bean;

import java.util.List;

public class ReturnMsgModel {
    public ReturnMsgModel() {
    }

    /**
     * Sets product_id. Only the parameter order tells this constructor apart from the next one,
     * String then int, so swapping the first two arguments selects the other constructor and fills
     * normal_id instead.
     */
    public ReturnMsgModel(String message, int code, String product_id) {
        this.message = message;
        this.code = code;
        this.product_id = product_id;
    }

    /**
     * Sets normal_id. With an int first and a String second this overload is chosen: new
     * ReturnMsgModel(0, "ok", "n1") stores "n1" as normal_id, while new ReturnMsgModel("ok", 0,
     * "p1") stores "p1" as product_id.
     */
    public ReturnMsgModel(int code, String message, String normal_id) {
        this.code = code;
        this.message = message;
        this.normal_id = normal_id;
    }

    private String normal_id;
    private AvailableServerListBean available_server_list;
    private List<String> show_image_list;
    private String product_id;

    //当前显示答题
    private String show_img_url;
    //显示答题 视频答题
    private String show_video_url;


    private int code;
    private String message;
    private String use_resurrection;
    private int type;
    private String content;

    private String trad_id;

    public AvailableServerListBean getAvailable_server_list() {
        return available_server_list;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public String getNormal_id() {
        return normal_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public List<String> getShow_image_list() {
        return show_image_list;
    }

    public String getShow_img_url() {
        return show_img_url;
    }

    public String getShow_video_url() {
        return show_video_url;
    }

    public String getTrad_id() {
        return trad_id;
    }

    public int getType() {
        return type;
    }

    public String getUse_resurrection() {
        return use_resurrection;
    }

    public void setAvailable_server_list(AvailableServerListBean available_server_list) {
        this.available_server_list = available_server_list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNormal_id(String normal_id) {
        this.normal_id = normal_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setShow_image_list(List<String> show_image_list) {
        this.show_image_list = show_image_list;
    }

    public void setShow_img_url(String show_img_url) {
        this.show_img_url = show_img_url;
    }

    public void setShow_video_url(String show_video_url) {
        this.show_video_url = show_video_url;
    }

    public void setTrad_id(String trad_id) {
        this.trad_id = trad_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUse_resurrection(String use_resurrection) {
        this.use_resurrection = use_resurrection;
    }

    @Override
    public String toString() {
        return "ReturnMsgModel{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", use_resurrection='" + use_resurrection + '\'' +
                '}';
    }

    /**
     * Groups server addresses by protocol, one list of strings for TCP and one for UDP; either
     * list stays null until it is set.
     */
    public static class AvailableServerListBean {
        private List<String> tcp;
        private List<String> udp;

        public List<String> getTcp() {
            return tcp;
        }

        public List<String> getUdp() {
            return udp;
        }

        public void setTcp(List<String> tcp) {
            this.tcp = tcp;
        }

        public void setUdp(List<String> udp) {
            this.udp = udp;
        }
    }
}
