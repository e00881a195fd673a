/*
 * Builds an ImageLoader by wrapping a GlideImageLoader made from any in a DelegatingImageLoader.
 */
package com.dorvovex.common.image

class ImageLoaderFactory {
    companion object {
        fun create(any: Any): ImageLoader
        {
            return DelegatingImageLoader(GlideImageLoader(any))
        }
    }
}
