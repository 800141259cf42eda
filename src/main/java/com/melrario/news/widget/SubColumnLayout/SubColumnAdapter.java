/*
 * Splits a channel list into ViewPager pages of six channels each, laid out as up to two rows of
 * three. instantiateItem builds each page from scratch out of a sublist of the channel list. Every
 * cell carries its ChannelInfoVo as a tag, and onClick forwards that channel to the listener.
 * Because getItemPosition returns POSITION_NONE, the pager drops and rebuilds every page whenever
 * notifyDataSetChanged is called.
 */
package com.melrario.news.widget.SubColumnLayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.ylwr.R;

import java.util.List;

/**
 * 频道适配器
 */
public  class SubColumnAdapter extends PagerAdapter implements View.OnClickListener {

    private static final String TAG = "SubColumnAdapter";
    /**
     * SubColumnLayout uses this same constant to count its indicator dots, so the page count and
     * the dot count stay equal.
     */
    public final static int CHANNEL_AMOUNT_PER_PAGE = 6;

    List<ChannelInfoVo> mChannelList;

    private Context mContext;
    private SubColumnClickListener mListener;

    public SubColumnAdapter(Context context, List<ChannelInfoVo> data, SubColumnClickListener listener) {
        this.mContext=context;
        this.mChannelList = data;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        if(mChannelList==null||mChannelList.isEmpty())
            return 0;
        // 份数为内容的份数
        int size = mChannelList.size();
        // Ceiling division: 13 channels gives 13/6 = 2, plus 1 for the remainder of 1, so 3 pages.
        return size/CHANNEL_AMOUNT_PER_PAGE + (size%CHANNEL_AMOUNT_PER_PAGE>0?1:0);
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {
        L.i("SubColumnAdapter, instantiateItem called position:"+position);
        if(mChannelList==null||mChannelList.isEmpty())
            return null;

        LinearLayout layout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.subcolumn_head_banner, container, false);
        int offset = position * CHANNEL_AMOUNT_PER_PAGE;
        // Clamps the end index to the list size. With 13 channels, page 2 has offset 12 and
        // toIndex 13, so it holds a single channel.
        int toIndex = offset + CHANNEL_AMOUNT_PER_PAGE>mChannelList.size()? mChannelList.size() : offset+ CHANNEL_AMOUNT_PER_PAGE;
        List<ChannelInfoVo> subCLList = mChannelList.subList(offset, toIndex);
        // Rows are the ceiling of count/3: 4 channels give 2 rows, 1 channel gives 1 row.
        int rows = subCLList.size()/3 +(subCLList.size()%3>0?1:0);

        // 每页6个item，每行3个
        for(int i=0;i<rows; i++) {
            LinearLayout subLayout = new LinearLayout(container.getContext());

            // 设置高
            LinearLayout.LayoutParams subLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // A height of 0 with weight 1 makes the rows share the page height equally.
            subLayoutParam.weight = 1;
            subLayout.setLayoutParams(subLayoutParam);


            // 循环添加view
            int start = i*3;
            int end = start + 3 > subCLList.size()? subCLList.size() : start + 3;
            List<ChannelInfoVo> clInRow = subCLList.subList(start, end);
            for(int k=0; k<clInRow.size(); k++) {
                LinearLayout v = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.item_sub_column, container, false);
                // 设置宽
                LinearLayout.LayoutParams paramsHor = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A width of 0 with weight 1 makes the three cells of a row share its width
                // equally.
                paramsHor.weight = 1;
                v.setLayoutParams(paramsHor);

                TextView tv = (TextView) v.findViewById(R.id.name);
                tv.setText(clInRow.get(k).getChannelName());

                ImageView imageView = (ImageView) v.findViewById(R.id.logo);
                String logoUrl = clInRow.get(k).getIcoUrl();
                // The URL is normalised before loading, and the same default drawable is passed
                // for both fallback image slots.
                logoUrl = ImageUrlUtils.getValidImageUrl(logoUrl);
                PicassoUtils.loadImage(mContext, imageView, logoUrl, AppUtils.getImageForbg_moment_small(), AppUtils.getImageForbg_moment_small(), null);
                // Indexes the full list, giving the same element as clInRow.get(k). Example: page
                // 1, row 1, k 2 is index 6 + 3 + 2 = 11.
                v.setTag(mChannelList.get(offset + start + k));
                v.setOnClickListener(this);
                subLayout.addView(v);
            }
            // 不足3个，添加虚view占位
            if(clInRow.size()<3) {
                for(int k=clInRow.size(); k<3; k++) {
                    View v = new View(mContext);
                    // 设置宽
                    LinearLayout.LayoutParams paramsHor = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsHor.weight = 1;
                    v.setLayoutParams(paramsHor);

                    subLayout.addView(v);
                }
            }
            layout.addView(subLayout);
        }

        // The returned layout is the page key. isViewFromObject compares it by identity, and
        // destroyItem casts it back to a View to remove it.
        container.addView(layout);// 这里返回什么类型的，removeView的参数Object也相应转换为什么类型
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        ChannelInfoVo channel = (ChannelInfoVo) view.getTag();
        // Placeholder views have no click listener; this guard also ignores any view that has no
        // tag.
        if(channel==null)
            return;
        if(mListener!=null) {
            mListener.onSubColumnClick(channel);
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every existing page is stale, so all pages are
        // recreated after a data change.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
