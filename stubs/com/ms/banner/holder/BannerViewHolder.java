// Stand-in for the banner library (com.ms.banner.holder.BannerViewHolder): builds the view of one
// banner page (the app's adapter.CustomViewHolder implements it).
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Creates the view showing one page's data.
 */
public interface BannerViewHolder<T> {

    View createView(Context context, int position, T data);
}
