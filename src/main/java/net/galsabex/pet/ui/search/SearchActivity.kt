/*
 * Opens the search screen by setting its layout, and adds no behaviour beyond BasicActivity.
 */
package net.galsabex.pet.ui.search

import android.os.Bundle
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivity

class SearchActivity : BasicActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity)
    }
}
