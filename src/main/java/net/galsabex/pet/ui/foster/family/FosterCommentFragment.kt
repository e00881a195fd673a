/*
 * Shows a paged list of foster evaluations for one family, under a header of filter labels, and
 * lets the user delete a comment or its reply or post a reply through an emotion keyboard dialog.
 * initView wires the list, header and child clicks, then asks the presenter for labels and the
 * first page. The presenter answers through the FosterView callbacks showLabels, showEvaluates,
 * showReply and showError. The selected label, the page counter and the reply draft are shared
 * state: tapping a label clears the list and reloads page 1 with that label's id and satisfaction
 * flag, while scrolling to the end requests the next page.
 */
package net.galsabex.pet.ui.foster.family

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.dorvovex.common.media.loading.StatusLayout
import com.dorvovex.common.media.loading.WrappedView

import net.galsabex.pet.R
import net.galsabex.pet.base.BaseListFragment
import net.galsabex.pet.bean.Evaluate
import net.galsabex.pet.bean.FosterReply
import net.galsabex.pet.bean.Label
import net.galsabex.pet.ui.comment.ReplyInputCallback
import net.galsabex.pet.ui.dialog.AlertDialogFragment
import net.galsabex.pet.ui.dialog.DialogActionListener
import net.galsabex.pet.ui.dialog.EmotionKeyBoardDialogFragment
import net.galsabex.pet.utils.AlertDialogHelper

class FosterCommentFragment:BaseListFragment<FosterCommentPresenter>(),FosterView{

    private lateinit var familyId:String
    private lateinit var headView:View
    private val adapter=FosterCommentAdapter()
    private val labels=ArrayList<Label>()
    /**
     * Starts as an empty Label, so the first loads use its default id and flag until a label is
     * tapped.
     */
    private var selectedLabel=Label()
    private val labelViews=ArrayList<TextView>()
    private var replyUserName=""
    /**
     * Draft text of the reply, kept while the dialog is closed so reopening it for the same row
     * restores what was typed.
     */
    private var replyContent=""
    /**
     * Data index of the row being replied to, -1 until a reply dialog has been opened;
     * DialogCallback.sendReply reads it.
     */
    private var selectedPosition=-1
    /**
     * Created once and reused, so every show uses the same DialogCallback and its draft.
     */
    private val boardDialog by lazy {
        EmotionKeyBoardDialogFragment().apply {
            setCallback(dialogCallback)
        }
    }
    private val dialogCallback by lazy {
        DialogCallback()
    }
    private fun loadNextPage(){
        // The counter is raised before the request, so the presenter receives the number of the
        // page being asked for, filtered by the current label.
        page++
        presenter?.loadEvaluates(familyId,page,selectedLabel.lable_id,selectedLabel.is_satisfied)
    }

    override fun initData() {
        presenter= FosterCommentPresenter()
    }

    override fun onRetry() {
        onAdapterEmpty(adapter)
    }

    private fun showDeleteReplyDialog(position: Int){
        fragmentManager?.apply {
           AlertDialogHelper.showDialogWithCallback("",getString(R.string.foster_tip_delete_reply),object:DialogActionListener{
               override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                   // Passes the id of the reply attached to the row (target), not the comment's
                   // own id; showError tells the two apart by comparing ids.
                   presenter?.deleteComment(position,(adapter.data[position] as Evaluate).target.foster_evaluate_id)
               }

               override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
               }

           },this,"delete_reply")
       }
    }

    private fun showReplyDialog(position: Int){
        // A different row discards the draft; reopening the same row keeps it.
        if (position!=selectedPosition){
            replyContent=""
        }
        selectedPosition=position
        // Author's nickname, used by getHintText to build the dialog hint.
        replyUserName=(adapter.data[position] as Evaluate).user_info.nick_name
        fragmentManager?.apply {
            boardDialog.show(this,"reply_input_dialog")
        }
    }

    override fun refreshData() {
        onLoadMoreEnd(adapter)
        // itemCount includes the header, so with only the header present 1 - 1 = 0 and the empty
        // state is shown.
        if (adapter.itemCount-adapter.headerLayoutCount==0){
            mHelper.showEmpty(null)
        }
    }

    private fun showDeleteCommentDialog(position: Int){
        fragmentManager?.apply {
            AlertDialogHelper.showDialogWithCallback("",getString(R.string.foster_tip_delete_comment),object:DialogActionListener{
                override fun onPositiveClick(dialog: AlertDialogFragment, view: View) {
                    presenter?.deleteComment(position,(adapter.data[position] as Evaluate).foster_evaluate_id)
                }

                override fun onNegativeClick(dialog: AlertDialogFragment, view: View) {
                }

            },this,"delete_reply")
        }
    }

    override fun showLabels(data:List<Label>) {
        labels.clear()
        labels.addAll(data)
        // Old chips are removed so repeated calls do not stack labels.
        headView.findViewById<FlexboxLayout>(R.id.fl_tag).removeAllViews()
        labels.forEach {
            val root = LayoutInflater.from(activity)
                .inflate(R.layout.foster_layout_tag, headView.findViewById<FlexboxLayout>(R.id.fl_tag),false) as FrameLayout
            val label= root.getChildAt(0) as TextView
            // Labels with is_satisfied "0" start highlighted (yellow, bold) and show only their
            // name; the others show name and number, e.g. name "Calm" with number 4 becomes "Calm
            // 4".
            label.text = if (it.is_satisfied=="0"){
                label.setBackgroundResource(R.drawable.bg_rectangle_btn_yellow)
                label.typeface= Typeface.defaultFromStyle(Typeface.BOLD)
                it.name
            }else{
                "${it.name} ${it.number}"
            }
            // selectLabel reads the Label back from this tag.
            label.tag=it
            label.setOnClickListener(object :View.OnClickListener {
                override fun onClick(v: View) {
                    selectLabel(v)
                }
            })
            labelViews.add(label)
            headView.findViewById<FlexboxLayout>(R.id.fl_tag).addView(root)
        }
    }

    override fun initView(view: View) {
        hostActivity=activity
        val swipeRefreshLayout=view.findViewById<SwipeRefreshLayout>(R.id.srl_list)
        val recyclerView=view.findViewById<RecyclerView>(R.id.rv_list)
        // The list, not the page's root, is wrapped: a root moved into a new container is no
        // longer the fragment's view, so the ViewPager never lays the page out.
        mHelper= StatusLayout(WrappedView(recyclerView))
        recyclerView.layoutManager=LinearLayoutManager(hostActivity)
        // A missing argument gives an empty family id, which is still sent to the presenter.
        familyId=arguments?.getString("family_id")?:""
        // Pull to refresh is off; the list reloads only through label taps or retry.
        swipeRefreshLayout.isEnabled=false
        recyclerView.adapter=adapter
        adapter.setOnLoadMoreListener(object:BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                loadNextPage()
            }

        },recyclerView)
        // Inflated with the header layout as parent for layout params only; addHeaderView attaches
        // it.
        headView=LayoutInflater.from(activity).inflate(R.layout.foster_layout_comment_head,adapter.headerLayout,false)
        adapter.addHeaderView(headView)
        adapter.setLoadMoreView(FosterLoadMoreView())
        adapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // position here is the data index, matching adapter.data in the dialog helpers.
                when(view.id){
                    R.id.tvDeleteComment->{
                        showDeleteCommentDialog(position)
                    }
                    R.id.tvDeleteReply-> {
                        showDeleteReplyDialog(position)
                    }
                   R.id.tvReply->{
                       showReplyDialog(position)
                   }
                }
            }

        })
        presenter?.loadLabels(familyId)
        // Requests page 1 once the labels have been asked for.
        onAdapterEmpty(adapter)
    }

    override fun <T, K : BaseViewHolder> onAdapterEmpty(adapter: BaseQuickAdapter<T, K>) {
        super.onAdapterEmpty(adapter)
        // Always asks for page 1 with the current label's filter, so retry and label changes
        // restart the list.
        presenter?.loadEvaluates(familyId,1,selectedLabel.lable_id,selectedLabel.is_satisfied)
    }

    override fun showEvaluates(data: List<Evaluate>) {
       loadData(adapter,data)
    }

    private fun selectLabel(view:View){
        // Only the tapped chip is highlighted; all others are reset to the black outline and
        // normal weight.
        labelViews.forEach {
            if (it==view){
                it.setBackgroundResource(R.drawable.bg_rectangle_btn_yellow)
                it.typeface= Typeface.defaultFromStyle(Typeface.BOLD)
            }else{
                it.setBackgroundResource(R.drawable.bg_rectangle_black)
                it.typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        if (view.tag is Label){
            selectedLabel=view.tag as Label
            // Clearing and notifying first removes the old rows before page 1 of the new filter
            // arrives.
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            onAdapterEmpty(adapter)
        }
    }

    override fun showError(position: Int, commentId: String) {
        // the removed id is either the comment itself or the reply attached to it
        val evaluate=adapter.data[position] as Evaluate
        // The matching comment removes the whole row; a matching reply only clears the row's
        // target. Any other id leaves the row unchanged.
        if (commentId==evaluate.foster_evaluate_id){
            adapter.remove(position)
        }else if (commentId==evaluate.target.foster_evaluate_id){
            evaluate.target=FosterReply()
            // The header offset turns the data index into an adapter position, e.g. one header and
            // index 2 gives position 3.
            adapter.notifyItemChanged(position+adapter.headerLayoutCount)
        }
    }

    override fun showReply(position: Int, reply: FosterReply) {
        // The dialog closes before the returned reply is attached to the row it was sent for.
        boardDialog.dismiss()
        (adapter.data[position] as Evaluate).target=reply
        adapter.notifyItemChanged(position+adapter.headerLayoutCount)
    }

    inner class DialogCallback:ReplyInputCallback{
        override fun getReplyContent(): String {
            return this@FosterCommentFragment.replyContent
        }


        override fun sendReply(replyStr: String?) {
            // The draft is cleared before sending, so even a null reply empties it.
            this@FosterCommentFragment.replyContent=""
            replyStr?.let {
                // Uses the row stored by showReplyDialog and addresses the reply to that comment's
                // id and its author's user id.
                val evaluate=adapter.data[selectedPosition] as Evaluate
                presenter?.sendReply(familyId,evaluate.foster_evaluate_id,it,evaluate.user_info.user_id,selectedPosition)
            }
        }

        override fun getHintText(): String {
            return getString(R.string.foster_format_reply,replyUserName)
        }

        override fun setReplyContent(content: String?) {
            // A null draft is stored as an empty string.
            this@FosterCommentFragment.replyContent=content?:""
        }
    }
}
