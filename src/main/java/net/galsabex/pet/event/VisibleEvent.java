/*
 * Holds the two states used to show or hide something.
 */
package net.galsabex.pet.event;

/**
 * 功能：可视事件event
 */
public class VisibleEvent {
    /**
     * 可视状态，仅有两种
     */
    public enum State {
        VISIBLE,
        INVISIBLE;
    }
}
