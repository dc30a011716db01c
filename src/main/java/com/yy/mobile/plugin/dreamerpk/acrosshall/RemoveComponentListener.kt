/*
 * Empties a container and passes null to the manager's setView once an animation ends, for use as
 * an animator listener.
 */
package com.yy.mobile.plugin.dreamerpk.acrosshall

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

class RemoveComponentListener(
    private val container: ViewGroup,
    private val manager: AcrossHallGameManager
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        container.removeAllViews()
        // Runs after the container is emptied, so the manager is updated only once no child views
        // remain.
        manager.setView(null)
    }
}
