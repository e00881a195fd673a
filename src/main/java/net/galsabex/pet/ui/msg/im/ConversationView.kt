/*
 * Marker view for ConversationActivity; adds nothing to BaseView.
 */
package net.galsabex.pet.ui.msg.im

import net.galsabex.pet.base.BaseView

interface ConversationView : BaseView
