/*
 * Lists Baidu map PoiInfo entries in a RecyclerView through BaseMultiItemQuickAdapter, with only
 * item type 1 mapped to activity_location_poi_item. The adapter starts with no data; for each
 * bound item, convert creates a ViewHolderData that finds the title and describe views and writes
 * the POI's name and address into them.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.ylwr.R;

/**
 * 位置POI列表的adapter，显示名称和地址
 *
 */

public class POILocationRecycleViewAdapter extends BaseMultiItemQuickAdapter<POILocationMultipleItem, BaseViewHolder>{

    public Context mContext;
    public POILocationRecycleViewAdapter(Context context) {
        // Passing null starts the adapter with no items; data is supplied later through the
        // library's data methods.
        super(null);

        mContext=context;

        addItemType(1, R.layout.activity_location_poi_item);

    }


    @Override
    protected void convert(BaseViewHolder helper, POILocationMultipleItem item) {
        // Only view type 1 is bound; items of any other type would be shown without their text
        // filled in.
        switch (helper.getItemViewType()) {
            case 1:
                new ViewHolderData(helper,item.getPoiInfo()).UpdataContent(item.getPoiInfo());
                break;

        }
    }

    public class ViewHolderData {

        TextView title,describe;
        public ViewHolderData(BaseViewHolder helper, PoiInfo content) {


            // The title view is looked up by the id from com.ms.banner's R class, so the item
            // layout must declare a view with that id.
            title = (TextView) helper.itemView.findViewById(com.ms.banner.R.id.title);
            describe = (TextView) helper.itemView.findViewById(R.id.describe);

        }

        public void UpdataContent(PoiInfo content) {

            if (content != null) {
                if (content != null) {
                    String titleStr  = content.getName();
                    title.setText(titleStr);
                    String describeStr  = content.getAddress();
                    describe.setText(describeStr);
                }
            }
        }
    }
}
