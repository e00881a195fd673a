package net.galsabex.pet.weight.cutmusic

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of the music-cut screen.
 */
class CutMusicRecycleView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
