/*
 * Extends BaseBean with five values about one comment, stored as plain fields behind matching
 * accessors with no checks or conversions.
 */
package net.galsabex.pet.bean;

public class CommentBackEntity extends BaseBean{

    /**
     * user_info is one raw String rather than a nested object, so whoever reads it has to parse
     * any structure inside it.
     */
    private String user_info;
    private int comment_task;
    private String content;
    private int comment_id;
    /**
     * The int fields read as 0 until they are set.
     */
    private int task_integral_number;

    public int getComment_id() {
        return comment_id;
    }

    public int getComment_task() {
        return comment_task;
    }

    public String getContent() {
        return content;
    }

    public int getTask_integral_number() {
        return task_integral_number;
    }

    public String getUser_info() {
        return user_info;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_task(int comment_task) {
        this.comment_task = comment_task;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTask_integral_number(int task_integral_number) {
        this.task_integral_number = task_integral_number;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }
}
