/*
 * Pairs a Music instance with an integer count, both read-only.
 */
package net.galsabex.pet.event

import net.galsabex.pet.bean.Music

class MusicCount(val music: Music, val count: Int)
