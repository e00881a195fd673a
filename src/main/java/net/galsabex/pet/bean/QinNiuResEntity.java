/*
 * Holds a two-level result record: an outer object with a success string, a video URL string and a
 * nested PostBean, plus the PostBean itself with ten string fields. Each value is stored and read
 * back unchanged through plain setters and getters, with no checks or conversion, and a field that
 * was never set reads null.
 */
package net.galsabex.pet.bean;

public class QinNiuResEntity {

    private PostBean post;
    /**
     * success is kept as a String, not a boolean, so callers must compare its text with equals
     * rather than test it as a flag.
     */
    private String success;
    private String video_url;

    public PostBean getPost() {
        return post;
    }

    public String getSuccess() {
        return success;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setPost(PostBean post) {
        this.post = post;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * PostBean is a static nested class, so it can be built on its own without an outer instance;
     * the outer object only links to it through setPost.
     */
    public static class PostBean {

        /**
         * Every PostBean field is a String, including the time and version fields, so any numeric
         * or date use needs parsing by the caller.
         */
        private String auth_token;
        private String qiniu_hash;
        private String qiniu_key;
        private String qiniu_pid;
        private String request_ip;
        private String request_time;
        private String request_url;
        private String sign;
        private String version;
        private String xsign;

        public String getAuth_token() {
            return auth_token;
        }

        public String getQiniu_hash() {
            return qiniu_hash;
        }

        public String getQiniu_key() {
            return qiniu_key;
        }

        public String getQiniu_pid() {
            return qiniu_pid;
        }

        public String getRequest_ip() {
            return request_ip;
        }

        public String getRequest_time() {
            return request_time;
        }

        public String getRequest_url() {
            return request_url;
        }

        public String getSign() {
            return sign;
        }

        public String getVersion() {
            return version;
        }

        public String getXsign() {
            return xsign;
        }

        public void setAuth_token(String auth_token) {
            this.auth_token = auth_token;
        }

        public void setQiniu_hash(String qiniu_hash) {
            this.qiniu_hash = qiniu_hash;
        }

        public void setQiniu_key(String qiniu_key) {
            this.qiniu_key = qiniu_key;
        }

        public void setQiniu_pid(String qiniu_pid) {
            this.qiniu_pid = qiniu_pid;
        }

        public void setRequest_ip(String request_ip) {
            this.request_ip = request_ip;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public void setRequest_url(String request_url) {
            this.request_url = request_url;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setXsign(String xsign) {
            this.xsign = xsign;
        }
    }
}
