/*
 * Plain data holder for a result code, an IP and port for TCP, an IP and port for UDP, and an
 * integer flag. Each field has a getter and setter that keep its underscore name.
 */
package net.galsabex.pet.ui.answer.bean;

public class AnswerExisEntity {

    private int code;
    private String tcp_ip;
    private int tcp_port;
    private String udp_ip;
    private int udp_port;
    /**
     * Kept as an int, not a boolean; the shown code puts no limit on its values.
     */
    private int is_question;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTcp_ip() {
        return tcp_ip;
    }

    public void setTcp_ip(String tcp_ip) {
        this.tcp_ip = tcp_ip;
    }

    public int getTcp_port() {
        return tcp_port;
    }

    public void setTcp_port(int tcp_port) {
        this.tcp_port = tcp_port;
    }

    public String getUdp_ip() {
        return udp_ip;
    }

    public void setUdp_ip(String udp_ip) {
        this.udp_ip = udp_ip;
    }

    public int getUdp_port() {
        return udp_port;
    }

    public void setUdp_port(int udp_port) {
        this.udp_port = udp_port;
    }

    public int getIs_question() {
        return is_question;
    }

    public void setIs_question(int is_question) {
        this.is_question = is_question;
    }
}
