// Stand-in for the motion-sensor focus trigger of the cj videoeditor library (not in the first commit): no sensor is read, so the listener is never called.
package com.example.cj.videoeditor.focus;

public class FocusController {

    public interface FocusListener {
        void focusAtCenter();
    }

    private static final FocusController INSTANCE = new FocusController();

    private FocusListener focusListener;

    public static FocusController getInstance() {
        return INSTANCE;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }
}
