/*
 * Callbacks through which the presenter reports each tagged request's reply or failure.
 */
package net.galsabex.pet.service;

import net.galsabex.pet.base.BaseView;

public interface DynamicReleaseView extends BaseView {

    void onResult(String result, int api);

    void onError(String msg);

}
