/*
 * Lets the emotion input dialog read the hint and draft, update the draft, and send the final
 * text.
 */
package net.galsabex.pet.ui.comment;

public interface ReplyInputCallback {
    String getReplyContent();

    void sendReply(String reply);

    String getHintText();
    void setReplyContent(String emoji);

}
