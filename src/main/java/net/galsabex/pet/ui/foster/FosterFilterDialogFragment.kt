/*
 * Bottom-sheet dialog for picking one foster filter from a four-column grid. The filter list comes
 * from the listener when the view is created, the starting choice from the position argument, and
 * taps only move the highlight. The choice goes to the listener's onFilterSelected only when OK is
 * pressed, and then the dialog closes. Because of this, setListener must be called before the view
 * is created.
 */
package net.galsabex.pet.ui.foster

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.CommonDialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.dorvovex.common.plugin.itemDecoration.GridItemDecoration
import kotlinx.android.synthetic.main.foster_dialog_filter.*
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.bean.FosterFilter
import net.galsabex.pet.weight.BottomMenuDialog

class FosterFilterDialogFragment : CommonDialogFragment() {
    /**
     * Argument key for the initially selected index. When it is absent, the first filter is
     * selected.
     */
    val positionKey = "position"
    private var selectedPosition: Int = 0
    private val adapter = FosterFilterDialogAdapter()
    private var listener: FilterSelectionListener? = null

    /**
     * Both rows are notified so the new one gains the highlight and the previous one loses it.
     * Tapping the current row just redraws it twice.
     */
    private fun updateSelection(filterPosition: Int) {
        val lastPosition = adapter.selectedPosition
        adapter.selectedPosition = filterPosition
        adapter.notifyItemChanged(filterPosition)
        adapter.notifyItemChanged(lastPosition)
        selectedPosition = filterPosition
    }

    private fun submitSelection(position: Int) {
        listener?.onFilterSelected(position)
        dismiss()
    }

    fun setListener(listener: FilterSelectionListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Requires the fragment to be attached, since context is asserted non-null.
        return BottomMenuDialog(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.foster_dialog_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.selectedPosition = arguments?.getInt(positionKey) ?: 0
        selectedPosition = adapter.selectedPosition
        adapter.setNewData(listener?.getFilters())
        adapter.setOnItemClickListener { _, _, position -> updateSelection(position) }
        // With four columns, nine filters lay out as rows of 4, 4 and 1.
        rv_list.layoutManager = GridLayoutManager(activity, 4)
        rv_list.addItemDecoration(GridItemDecoration(activity, false).apply {
            setHorizontalDivider(ContextCompat.getDrawable(App.application, R.drawable.space_p_2))
            setVerticalDivider(ContextCompat.getDrawable(App.application, R.drawable.space_p_2))
        })
        rv_list.adapter = adapter
        tv_ok.setOnClickListener { submitSelection(selectedPosition) }
        iv_cancel.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface FilterSelectionListener {
        fun getFilters(): List<FosterFilter>
        fun onFilterSelected(position: Int)
    }
}
