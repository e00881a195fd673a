// Stand-in for ViewPagerIndicator (com.shizhefei, not served here): the bar drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

public interface ScrollBar {
    int getColor();

    int getHeight(int tabHeight);
}
