// Stand-in for ConvenientBanner 2.1.x (not served here): makes a page holder from the page layout.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
