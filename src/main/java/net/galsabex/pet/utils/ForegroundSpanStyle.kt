package net.galsabex.pet.utils

import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import net.galsabex.pet.R

/**
 * The colour of a pet name inside a post's description.
 */
class ForegroundSpanStyle : ForegroundColorSpan(ContextCompat.getColor(Utils.getApp(), R.color.base_m_19))
