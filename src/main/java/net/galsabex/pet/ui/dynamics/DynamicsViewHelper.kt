/*
 * Binds shared pieces of a pet-circle item. One method styles a ranking badge, and the other
 * writes the play and like counter text. Both work on views passed in by the caller and change
 * their visibility, so the caller needs no layout logic of its own.
 */
package net.galsabex.pet.ui.dynamics

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.SpanUtils

import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.utils.CommonUtils

/**
 * <p>
 * 说明： 视图帮助类
 */
object DynamicsViewHelper {

    /**
     * Ranks 1, 2 and 3 get their own background and medal icon. Any other value, such as 0, 4 or a
     * negative, gets the plain black background and a hidden icon, and returns early so the icon
     * is never made visible again.
     */
    fun setPetRanking(rank: Int, petBg: View, petRankingIv: AppCompatImageView) {
        when (rank) {
            1 -> {
                petBg.setBackgroundResource(R.drawable.dynamics_bg_pet_ranking_no_1)
                petRankingIv.setImageResource(R.drawable.dynamics_ic_pet_ranking_no_1)
            }
            2 -> {
                petBg.setBackgroundResource(R.drawable.dynamics_bg_pet_ranking_no_2)
                petRankingIv.setImageResource(R.drawable.dynamics_ic_pet_ranking_no_2)
            }
            3 -> {
                petBg.setBackgroundResource(R.drawable.dynamics_bg_pet_ranking_no_3)
                petRankingIv.setImageResource(R.drawable.dynamics_ic_pet_ranking_no_3)
            }
            else -> {
                petBg.setBackgroundResource(R.drawable.bg_rectangle_img_num_black)
                petRankingIv.visibility = View.GONE
                return
            }
        }
        petRankingIv.visibility = View.VISIBLE
    }

    /**
     * 绑定点赞数量和播放数量
     */
    fun bindLikeCount(dynamic: Dynamics, likeCountTv: TextView) {
        val utils = SpanUtils()
        // A pub_type of 1 shows "plays   likes" only while play_count is above 0. So a video with
        // 0 plays and 5 likes shows nothing. Other types show the like count only when love_count
        // is above 0.
        val str = if (dynamic.pub_type == 1) {
            if (dynamic.video_info.play_count > 0) {
                App.getAppContext().getString(R.string.dynamics_format_play_num, CommonUtils.formatLikeCount(dynamic.video_info.play_count)) + "   " + App.getAppContext().getString(R.string.dynamics_format_like_num, CommonUtils.formatLikeCount(dynamic.love_count))
            } else {
                ""
            }
        } else {
            if (dynamic.love_count > 0) {
                App.getAppContext().getString(R.string.dynamics_format_like_num, CommonUtils.formatLikeCount(dynamic.love_count))
            } else {
                ""
            }
        }
        // An empty string hides the TextView instead of showing blank text. Only non-empty text is
        // appended to the span builder.
        val isVisible = if (str.isNotEmpty()) {
            utils.append(str)
            true
        } else {
            false
        }
        if (isVisible) {
            likeCountTv.text = utils.create()
            likeCountTv.visibility = View.VISIBLE
        } else {
            likeCountTv.visibility = View.GONE
        }
    }
}
