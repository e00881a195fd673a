package net.galsabex.pet.bean

import com.dorvovex.common.plugin.imagePicker.Image

/**
 * @ClassName: PubImage
 */
class PubImage(var imageUrl: Any = "", var isAdd: Boolean, var image: Image? = null)
