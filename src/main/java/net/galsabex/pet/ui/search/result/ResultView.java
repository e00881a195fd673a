/*
 * View contract for the result host; adds no methods to BaseView.
 */
package net.galsabex.pet.ui.search.result;

import net.galsabex.pet.base.BaseView;

interface ResultView extends BaseView {
}
