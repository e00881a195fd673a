/*
 * Presenter contract for the answer screen, typed to AnswerView.
 */
package net.galsabex.pet.ui.answer

import net.galsabex.pet.base.BasePresenter

interface AnswerPresenter : BasePresenter<AnswerView>
