/*
 * Builds a three-page image carousel in a ViewPager. Each page is an ImageView stretched to fill
 * with FIT_XY. Only the last page responds to taps: it opens MainActivityKt and finishes the
 * guide, so the guide is not left on the back stack.
 */
package net.galsabex.pet.ui.welcome

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import net.galsabex.pet.MainActivityKt
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.adapter.CommonViewPageAdapter
import net.galsabex.pet.base.BasicActivity

/**
 * 引导页
 */
class GuideActivity : BasicActivity(){
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome_activity_guide)
        
        val list = mutableListOf<ImageView>()//用来存轮播要显示的图片
        val imgs = listOf(
            R.drawable.bg_splash_start,
            R.drawable.bg_splash_start,
            R.drawable.bg_splash_start
        )
        // A single LayoutParams instance is shared by every page's ImageView.
        val params = ViewPager.LayoutParams()
        for (index in imgs.indices) {
            val imageView = ImageView(this)
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setImageResource(imgs[index])
            
            // Only the final index (2 of 3) gets a listener, so the user must swipe to the end
            // before leaving.
            if(index == imgs.size - 1){
                imageView.setOnClickListener{
                    startActivity(Intent(this,MainActivityKt::class.java))
                    finish()
                }
            }
            list.add(imageView)
        }
        val vp = this.findViewById<ViewPager>(ViewIds.vp_img)
        val viewPageAdapter = CommonViewPageAdapter(list)
        vp.adapter = viewPageAdapter
    }
}
