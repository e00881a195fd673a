package net.galsabex.pet.ui.msg

import net.galsabex.pet.base.IPresenter

interface MsgPresenter:IPresenter<MsgView>
