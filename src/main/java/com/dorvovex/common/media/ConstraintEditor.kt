/*
 * Applies ConstraintSet changes to one ConstraintLayout through a reusable builder. edit copies
 * the layout's current constraints into targetSet, the builder adds connections to it, and commit
 * applies them. animate first begins a delayed transition, so the commit animates. baseSet
 * snapshots the constraints at construction.
 */
package com.dorvovex.common.media

import android.transition.TransitionManager
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class ConstraintEditor(private val constraintLayout: ConstraintLayout) {

  private val targetSet: ConstraintSet = ConstraintSet()
  private val baseSet: ConstraintSet = ConstraintSet()
  private var builder = ConstraintBuilder()

  init {
    baseSet.clone(constraintLayout)
  }

  inner class ConstraintBuilder {

    fun connectBottomTo(@IdRes startId: Int, @IdRes endId: Int): ConstraintBuilder {
      targetSet.connect(startId, ConstraintSet.BOTTOM, endId, ConstraintSet.BOTTOM)
      return this
    }

    fun commit() {
      targetSet.applyTo(constraintLayout)
    }
  }

  fun edit(): ConstraintBuilder {
    // Re-cloning on each edit discards connections from any earlier edit that was not committed.
    targetSet.clone(constraintLayout)
    return builder
  }

  fun animate(): ConstraintBuilder {
    TransitionManager.beginDelayedTransition(constraintLayout)
    return edit()
  }
}
