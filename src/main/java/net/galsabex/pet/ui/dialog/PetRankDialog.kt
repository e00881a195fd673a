/*
 * Congratulates the user on a pet's ranking: onViewCreated reads name, avatar URL, rank and prize
 * from the arguments bundle, builds a spanned sentence, picks a head ornament drawable by rank and
 * loads the avatar into a circular view. The dialog comes from CenterDialogSquare, and the close
 * icon is the only dismiss wired here. Without arguments only the close listener is set, and the
 * layout keeps its own content.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.CommonDialogFragment
import com.dorvovex.common.image.ImageLoaderFactory
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.utils.SpanUtils
import net.galsabex.pet.weight.CenterDialogSquare
import net.galsabex.pet.weight.CircleImageView

class PetRankDialog : CommonDialogFragment() {
    /**
     * Bundle keys; pet_rank is read as an Int defaulting to 0, the other three as Strings
     * defaulting to empty.
     */
    val petNameKey = "pet_name"
    val petHeadKey = "pet_head"
    val petRankKey = "pet_rank"
    val prizeKey = "prize"


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CenterDialogSquare(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pet_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment is no longer attached to an activity, before any view work is
        // done.
        activity!!
        requireView().findViewById<AppCompatImageView>(ViewIds.ivCancel).setOnClickListener {
            dismiss()
        }
        arguments?.let {
            val rank = it.getInt(petRankKey, 0)
            // Text is appended as congratulation, pet name, star tip, rank number and closing tip,
            // with highlight() called right after the name and right after the rank.
            requireView().findViewById<AppCompatTextView>(ViewIds.tvDesc).text = SpanUtils().apply {
                append(getString(R.string.dialog_tip_congratulations_your_pet))
                append(it.getString(petNameKey, ""))
                highlight()
                append(getString(R.string.dialog_tip_get_pet_star))
                append(rank.toString())
                highlight()
                append(getString(R.string.dialog_tip_name))
            }.create()
            // Rank 1 is orange, 2 pink, 3 blue, 4 to 10 green; anything else, such as a missing
            // rank read as 0 or a rank of 11, falls to white. Rank 7, for example, shows the green
            // ornament and the text 7.
            when {
                rank == 1 -> {
                    requireView().findViewById<AppCompatImageView>(ViewIds.ivHeadOrnaments)
                        .setImageResource(R.drawable.rank_orange)
                }
                rank == 2 -> {
                    requireView().findViewById<AppCompatImageView>(ViewIds.ivHeadOrnaments)
                        .setImageResource(R.drawable.rank_pink)
                }
                rank == 3 -> {
                    requireView().findViewById<AppCompatImageView>(ViewIds.ivHeadOrnaments)
                        .setImageResource(R.drawable.rank_blue)
                }
                rank in 4..10 -> {
                    requireView().findViewById<AppCompatImageView>(ViewIds.ivHeadOrnaments)
                        .setImageResource(R.drawable.rank_green)
                }
                else -> {
                    requireView().findViewById<AppCompatImageView>(ViewIds.ivHeadOrnaments)
                        .setImageResource(R.drawable.rank_white)
                }
            }
            val imageLoader = ImageLoaderFactory.create(this)
            imageLoader.loadCircle(
                it.getString(petHeadKey, ""),
                requireView().findViewById<CircleImageView>(ViewIds.ivPetHead)
            )
            requireView().findViewById<AppCompatTextView>(ViewIds.tvPetRank).text = rank.toString()
            requireView().findViewById<AppCompatTextView>(ViewIds.tvPrize).text =
                    getString(R.string.dialog_format_prize,it.getString(prizeKey,""))
        }
    }
}
