package net.galsabex.pet.utils

import androidx.core.content.FileProvider

/**
 * Empty FileProvider subclass that inherits all content-URI sharing behaviour unchanged.
 */
class TencentFileProvider :FileProvider()
