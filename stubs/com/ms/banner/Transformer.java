// Stand-in for the banner library (com.ms.banner.Transformer): page animations for
// Banner.setBannerAnimation.
package com.ms.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformers a Banner can use.
 */
public final class Transformer {

    private Transformer() {
    }

    /** Pages shrink to 85% as they move out of the centre. */
    public static final ViewPager.PageTransformer Scale = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            float scale = 1f - 0.15f * Math.min(1f, Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
