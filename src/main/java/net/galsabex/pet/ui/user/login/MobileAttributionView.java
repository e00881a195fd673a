/*
 * Receives each raw reply text with the request type the screen passed in, or else an error
 * message.
 */
package net.galsabex.pet.ui.user.login;

import net.galsabex.pet.base.BaseView;

/**
 * View of the generic request presenter: the raw reply of each request, with the type the
 * screen gave it, or the error.
 */
public interface MobileAttributionView extends BaseView {

    void showResult(String result, int requestType);

    void showError(String message);
}
