// Stand-in for ConvenientBanner 2.1.x (not served here): a tap on a page, with the page's data position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
