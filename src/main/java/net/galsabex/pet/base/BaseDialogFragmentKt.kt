/*
 * Hosts dialog content in a BottomMenuDialog and, on show, removes any fragment already registered
 * under the same tag before adding itself. Views looked up through findCachedView are cached by id
 * once the fragment's view exists, and onDestroyView empties the cache so a recreated view never
 * hands back references from the old one.
 */
package net.galsabex.pet.base

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.View
import net.galsabex.pet.weight.BottomMenuDialog

open class BaseDialogFragmentKt : DialogFragment() {
    override fun show(manager: FragmentManager, tag: String?) {
        // Remove a fragment already shown under the same tag before showing again
        val fragment = manager?.findFragmentByTag(tag)
        fragment?.apply {
            manager.beginTransaction().remove(fragment).commit()
        }
        super.show(manager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached, since context is null then.
        return BottomMenuDialog(context!!)
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id once and keeps it for later calls
    open fun findCachedView(key: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val cachedView = viewCache?.get(key)
        if (cachedView != null) {
            return cachedView
        } else {
            val view = view ?: return null
            viewCache?.let {
                // An id that is not found stores null, which the next call treats as a miss and
                // searches again.
                it[key] = view.findViewById(key)
                return it[key]
            }
        }
        return null
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
