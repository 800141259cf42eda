// Stand-in for the banner library (com.ms.banner.listener.OnBannerClickListener): page clicks.
package com.ms.banner.listener;

import java.util.List;

/**
 * Told when a banner page is clicked.
 */
public interface OnBannerClickListener {

    /**
     * @param list     the pages' data as given to Banner.setPages
     * @param position index of the clicked page in that list
     */
    void onBannerClick(List list, int position);
}
