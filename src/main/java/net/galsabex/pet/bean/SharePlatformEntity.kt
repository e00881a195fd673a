package net.galsabex.pet.bean

import androidx.annotation.DrawableRes

/**
 * @Package: net.galsabex.pet.bean
 * @ClassName: SharePlatformEntity
 */
class SharePlatformEntity(@DrawableRes val shareImg:Int,val shareArticle:String)
