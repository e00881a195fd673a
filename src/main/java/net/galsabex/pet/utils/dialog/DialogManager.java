/*
 * A java.util.Observable that passes each message string as the argument to every registered
 * observer's update.
 */
package net.galsabex.pet.utils.dialog;

import java.util.Observable;

public class DialogManager extends Observable {
    public void showMessage(String msg) {
        // Without setChanged, notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers(msg);
    }
}
