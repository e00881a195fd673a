package net.galsabex.pet.utils.dialog;

import java.util.Observable;

public class MessageNotifier extends Observable {
    public void publish(String msg) {
        // Without setChanged, notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers(msg);
    }
}
