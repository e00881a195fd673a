/*
 * Callback interface that reports a selected position as an int index.
 */
package net.galsabex.pet.ui.foster.apply.listener;

public interface IndexCallback {
     void onIndexSelected(int position);
}
