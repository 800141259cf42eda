package com.melrario.news.widget.galleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrario.news.support.utils.GlideUtils;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One slot of the hot-subscription row. Its children come from the layout: the picture goes into
 * the image_layout_gallery group (an ImageView is added there when it has none) and the title into
 * the descr TitleView. addGalleryData gives the entries, the first one is shown at once, and
 * startSmooth fades over to the last one.
 */
public class GalleryView extends FrameLayout {

    private static final int FADE_DURATION = 300;

    private final List<GalleryEntity> mEntities = new ArrayList<>();
    private ImageView mImageView;

    public GalleryView(Context context) {
        super(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps a copy of the entries (callers reuse the list and the entries) and shows the first.
     */
    public void addGalleryData(List<GalleryEntity> entities) {
        mEntities.clear();
        if (entities != null) {
            for (GalleryEntity entity : entities) {
                GalleryEntity copy = new GalleryEntity();
                copy.title = entity.title;
                copy.imgUrl = entity.imgUrl;
                mEntities.add(copy);
            }
        }
        if (!mEntities.isEmpty()) {
            showEntity(mEntities.get(0));
        }
    }

    /**
     * Fades out, shows the last entry and fades back in.
     */
    public void startSmooth() {
        if (mEntities.isEmpty()) {
            return;
        }
        final GalleryEntity target = mEntities.get(mEntities.size() - 1);
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        out.setDuration(FADE_DURATION);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showEntity(target);
                AlphaAnimation in = new AlphaAnimation(0f, 1f);
                in.setDuration(FADE_DURATION);
                startAnimation(in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(out);
    }

    private void showEntity(GalleryEntity entity) {
        View title = findViewById(R.id.descr);
        if (title instanceof TitleView) {
            ((TitleView) title).setText(entity.title);
        }
        ImageView imageView = getImageView();
        if (imageView != null && entity.imgUrl != null && !entity.imgUrl.isEmpty()) {
            GlideUtils.loadImageView(getContext(), entity.imgUrl, imageView);
        }
    }

    private ImageView getImageView() {
        if (mImageView != null) {
            return mImageView;
        }
        View group = findViewById(R.id.image_layout_gallery);
        if (!(group instanceof ViewGroup)) {
            return null;
        }
        ViewGroup imageLayout = (ViewGroup) group;
        for (int i = 0; i < imageLayout.getChildCount(); i++) {
            if (imageLayout.getChildAt(i) instanceof ImageView) {
                mImageView = (ImageView) imageLayout.getChildAt(i);
                return mImageView;
            }
        }
        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLayout.addView(mImageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mImageView;
    }
}
