/*
 * Builds a vertical block of channel names, text only, four to a row or three when any name is
 * long, and passes a tap on a name to a SubColumnClickListener. addColumns re-inflates the fixed
 * root layout and fills each row with entries, separators between neighbours and placeholders for
 * empty slots. It inserts the rows ahead of the root layout's own children. A collapse bar
 * switches between the first row and all rows and saves the choice under the id given to
 * addColumns; restoreColumnsState reads it back after a rebuild.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.List;

/**
 * 首页栏目展示布局【每行仅显示文字】
 */
public class SubColumnOnlyTextLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = SubColumnOnlyTextLayout.class.getSimpleName();

    private String mId;

    /**
     * Saved under mId: 1 means all rows shown, 2 means the first row only, and 0, the default read
     * back, means nothing saved. OPEN_STATUS also stands for the count 1 in the row tests.
     */
    private final int OPEN_STATUS = 1;
    private final int CLOSE_STATUS = 2;
    private final int INVALID_STATUS = 0;

    private Context mContext;

    /**
     * Children contributed by the root layout. Rows go in front of them, so the first
     * getChildCount() - mFixedChildCount children are the rows. It is recounted at each inflation.
     */
    private int mFixedChildCount = -1;

    private View mCollapseBarLayout;

    private ImageView mCollapseBar;

    private View itemRoot;

    private View seperator;

    private LayoutInflater mInflater;

    private SubColumnClickListener mListener;

    /**
     * Starts true, and then rows after the first stay visible on build and restoreColumnsState
     * does nothing. When false, later rows start hidden.
     */
    private boolean mIsHideCollpaseLayout = true;

    private TextView label;

    public boolean isNight;

    public View sub_text_line;

    public SubColumnOnlyTextLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SubColumnOnlyTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SubColumnOnlyTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {
        // Entries carry their ChannelInfoVo as tag, so a tap passes it to the listener; a null or
        // other tag, or a missing listener, leaves the tap unanswered.
        Object object = v.getTag();

        if (object == null) {
            return;
        }

        if (object instanceof ChannelInfoVo) {
            // 点击事件回调
            if (mListener != null) {
                mListener.onSubColumnClick((ChannelInfoVo)object);
            }
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        setOrientation(VERTICAL);

        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        // 初始化页面
        initRootView();
        mCollapseBar.setVisibility(View.GONE);
    }

    /**
     * 初始化根布局
     */
    private void initRootView() {
        // With attachToRoot true, inflate returns this layout, so the padding applies to it and
        // the lookups search the children just added.
        View linearLayout = mInflater.inflate(R.layout.sub_column_only_text_layout, this, true);
        linearLayout.setPadding(0, DensityUtils.dp2px(mContext, 8), 0, 0);
        sub_text_line = (View) linearLayout.findViewById(R.id.sub_text_line);
        // 记录当前布局中不变的子view个数
        mFixedChildCount = getChildCount();

        mCollapseBarLayout = linearLayout.findViewById(R.id.collapse_bar_layout);
        mCollapseBar = (ImageView)linearLayout.findViewById(R.id.collapse_bar);

        mCollapseBar.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                collapseColumnRows();
            }
        });
    }
    
    /**
     * Brings rows built by addColumns back to the state saved for mId. It stops at once for a null
     * or empty mId, while mIsHideCollpaseLayout is true, or when the saved mode is 0.
     */
    public void restoreColumnsState() {
        if(mId == null || TextUtils.isEmpty(mId)) {
            return;
        }
        
        if(mIsHideCollpaseLayout) {
            return;
        }
        
        int mode = (Integer) SPUtils.get(getContext(), mId, 0);
        if(mode == INVALID_STATUS) {
            return;
        }
        
        int columnRows = getChildCount() - mFixedChildCount;
        
        int visibleRows = 0;
        for(int i=0; i<columnRows; i++) {
            if(getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleRows ++;
            }
        }
        
        if(visibleRows < 1) {
            L.e(TAG + " collapseColumnRows invalid visible columns");
            return;
        }     
        
        // 展开
        if(OPEN_STATUS == mode) {
            if(visibleRows >= columnRows) {
                return;
            }
            
            // OPEN_STATUS acts as the number 1, so only blocks with two or more rows open; just
            // the rows are made visible, not the fixed children.
            if(columnRows > OPEN_STATUS) {
                for(int i=0; i<columnRows; i++) {
                    getChildAt(i).setVisibility(View.VISIBLE);
                }
                
                mCollapseBar.setImageResource(R.drawable.sub_column_collapse_bar_close);               
            }
        } else if(CLOSE_STATUS == mode) {
            if(visibleRows == OPEN_STATUS) {
                return;
            }
            
            // 收缩
            if (visibleRows >= columnRows) {
                // Collapses only from the fully open state: 3 visible rows out of 3 become row 0
                // alone.
                if(columnRows > OPEN_STATUS) {
                    // 先make view gone
                    for (int i = 0; i < columnRows; i++) {
                        if (i > 0) {
                            getChildAt(i).setVisibility(View.GONE);
                        }
                    }

                    mCollapseBar.setImageResource(R.drawable.sub_column_collapse_bar_open);
                }
            }
        }
    }

    /**
     * Collapse bar toggle: one visible row opens everything, otherwise a block of two or more rows
     * shrinks to row 0. With 3 rows, a tap on the collapsed block shows all and saves 1; the next
     * tap hides rows 1 and 2 and saves 2.
     */
    private void collapseColumnRows() {
        int columnRows = getChildCount() - mFixedChildCount;

        // 统计当前可见的行数
        int visibleRows = 0;
        for(int i=0; i<columnRows; i++) {
            if(getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleRows ++;
            }
        }
        
        if(visibleRows < 1) {
            L.e(TAG + " collapseColumnRows invalid visible columns");
            return;
        }
        
        if(OPEN_STATUS == visibleRows) {
            // 先make view visible
            for (int j = 0; j < getChildCount(); j++) {
                // Runs over every child, so the root layout's own children are set visible along
                // with the rows.
                getChildAt(j).setVisibility(View.VISIBLE);
            }

            mCollapseBar.setImageResource(R.drawable.sub_column_collapse_bar_close);
            // A null or empty id skips saving, so the toggle still works but a rebuild forgets it.
            if(mId == null || TextUtils.isEmpty(mId)) {
                ;
            } else {
                SPUtils.put(getContext(), mId, OPEN_STATUS);
            }
        } else if (columnRows > OPEN_STATUS) {
            // 先make view gone
            for (int i = 0; i < columnRows; i++) {
                if (i > 0) {
                    getChildAt(i).setVisibility(View.GONE);
                }
            }

            mCollapseBar.setImageResource(R.drawable.sub_column_collapse_bar_open);
            if(mId == null || TextUtils.isEmpty(mId)) {
                ;
            } else {
                SPUtils.put(getContext(), mId, CLOSE_STATUS);
            }
        }
        
        requestLayout();
    }

    public void addColumns(String id, List<ChannelInfoVo> channelList, SubColumnClickListener listener) {
        mId = id;
        
        addColumns(channelList, listener);
        
        restoreColumnsState();
    }

    /**
     * A null or empty list hides this view and returns before clearing, leaving earlier rows
     * attached but hidden. Otherwise all rows are rebuilt and the listener is replaced.
     */
    public void addColumns(List<ChannelInfoVo> channelList, SubColumnClickListener listener) {
        if (channelList == null || channelList.isEmpty()) {
            L.e(TAG + " empty channel list");
            setVisibility(View.GONE);
            return;
        }

        // 清除已经显示的栏目
        removeAllColumns();

        setVisibility(View.VISIBLE);
        
        mListener = listener;

        int rowCount = 0;
        int columnSum = 0;
        // Entries per row: 4 by default, dropping to 3 once any trimmed name reaches countLimit
        // characters.
        int count = 4;
        int countLimit = 6;
        
        // 栏目名称较长时每行只显示3列
        for(ChannelInfoVo channelInfo:channelList) {
            String channelName = channelInfo.getChannelName();
            // One long name is enough: trimmed names of 2, 4 and 7 characters give count 3 because
            // 7 >= 6. Null names are skipped.
            if(channelName != null && channelName.trim().length() >= countLimit) {
                count = 3;
                break;
            }
        }

        columnSum = channelList.size();
        // Ceiling of columnSum / count: 7 entries with count 3 give 7 % 3 = 1 > 0, so 1 + 2 = 3
        // rows; with count 4 they give 1 + 1 = 2.
        rowCount = (columnSum % count > 0 ? 1 : 0) + columnSum / count;

        //只有一行的情况
        if(1 == rowCount) {
            // A lone row has only entries and the separators between them, with no placeholders,
            // so the entries share the full width. The collapse bar layout is hidden since nothing
            // can fold.
            LinearLayout row = newColumnRow();            
           
            // 添加栏目
            for (int columnIndex = 0; columnIndex < columnSum; columnIndex++) {
                boolean hasChildSeperator = columnIndex != (columnSum - 1);
                
                // 添加单个栏目
                row.addView(newColumn(channelList.get(columnIndex), true));

                if (hasChildSeperator) {
                    // 添加分隔线
                    row.addView(newSeperator());
                }
            }   
            
            addColumnRow(row);
            mCollapseBarLayout.setVisibility(View.GONE);
            requestLayout();
            
            return;
        } else if (rowCount >= 2) {
            ;
        } else {
            L.e(TAG + " invalid column sum.");
            return;
        }

        // 添加页面
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            LinearLayout row = newColumnRow();

            // Each row walks count slots, from rowIndex * count up to rowIndex * count + count -
            // 1, whether filled or not.
            for (int columnIndex = (rowIndex * count); columnIndex < ((rowIndex + 1) * count); columnIndex++) {
                // 行内是否需要显示分隔线
                boolean hasChildSeperator = !(columnIndex == ((rowIndex + 1) * count - 1) || columnIndex == (channelList.size() - 1));

                // A separator follows an entry unless it is in the row's last slot or is the
                // list's last entry, and empty slots get placeholders. With 7 entries and count 3,
                // row 2 holds item 6, placeholder, placeholder.
                if (columnIndex < channelList.size()) {
                    // 添加单个栏目
                    row.addView(newColumn(channelList.get(columnIndex), rowIndex == 0));

                    if (hasChildSeperator) {
                        // 添加分隔线
                        row.addView(newSeperator());
                    }
                } else {
                    row.addView(newColumnPlaceHolder());
                }
            }

            // Row 0 always shows; later rows start hidden only when mIsHideCollpaseLayout is
            // false.
            if(rowIndex > 0) {
                if(!mIsHideCollpaseLayout) {
                    row.setVisibility(View.GONE);
                }
            }

            row.requestLayout();
            // 添加行布局
            addColumnRow(row);
        }
        
        if(mIsHideCollpaseLayout) {
            mCollapseBarLayout.setVisibility(View.GONE);
        } else {
            mCollapseBarLayout.setVisibility(View.GONE);
        }

        requestLayout();
    }

    /**
     * 添加一行显示栏目
     * 
     * @param row
     */
    private void addColumnRow(LinearLayout row) {
        if (row == null) {
            return;
        }

        // Rows are inserted at getChildCount() - mFixedChildCount, just ahead of the root layout's
        // children, so they stay in the order added. A count below mFixedChildCount would give a
        // negative index, so that row is logged and dropped.
        int currentChildCount = getChildCount();

        if (currentChildCount < mFixedChildCount) {
            L.e(TAG + " addRow childCount < 2");
            return;
        }

        // 将新的行添加到rootView的开头（依次排列）
        addView(row, currentChildCount - mFixedChildCount);
    }

    /**
     * 清空所有已经添加的栏目
     */
    private void removeAllColumns() {
        // removeAllViews also drops the root layout's own children, so the root is inflated again.
        // mCollapseBarLayout, mCollapseBar, sub_text_line and mFixedChildCount are then rebound to
        // the new views.
        removeAllViews();
        initRootView();
    }

    /**
     * 创建一个栏目占位（保证每行显示的栏目个数）
     * 
     * @return
     */
    private View newColumnPlaceHolder() {
        View placeholder = new View(mContext);
        // Zero width with weight 1 gives a placeholder the same share as an entry, at 5 dp high;
        // that weight also keeps the night styling from treating it as a separator.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(getContext(), 5));
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        placeholder.setLayoutParams(params);

        return placeholder;
    }

    /**
     * 创建横向显示的栏目行
     * 
     * @return
     */
    private LinearLayout newColumnRow() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return row;
    }

    /**
     * 创建栏目间的分隔线
     * 
     * @return
     */
    private View newSeperator() {
        // 添加分隔线
        int lineWidth = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.line_width));
        int lineHeight = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.line_height));
        seperator = new View(mContext);
            // This constructor leaves weight at 0, which marks the view as a separator in
            // updateNightTextColor.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        params.gravity = Gravity.CENTER_VERTICAL;

        seperator.setLayoutParams(params);

        return seperator;
    }

    /**
     * 创建文字栏目项
     * 
     * @param columnInfo
     * @param firstRow
     *            是否第一行
     * @return
     */
    private View newColumn(ChannelInfoVo columnInfo, boolean firstRow) {
        if (columnInfo == null) {
            return null;
        }

        // 添加栏目
        itemRoot = mInflater.inflate(R.layout.sub_column_only_text_item, null, false);

        // Inflated without a parent, so the layout params are set here; zero width and weight 1
        // split the row evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        itemRoot.setLayoutParams(params);

        label = (TextView) itemRoot.findViewById(R.id.label);
        label.setText(columnInfo.getChannelName());

        itemRoot.setTag(columnInfo);
        itemRoot.setOnClickListener(this);

        return itemRoot;
    }
    
    /**
     * 更新日间夜间模式
     * @param isCheck 夜间true
     */
    public void updateNightTextColor(boolean isCheck) {
        // Every built item and separator in the rows is restyled, along with the line.
        int textColor = isCheck ? 0xff898989 : 0xff0c0c0c;
        int labelBg = isCheck ? R.drawable.bg_item_sub_column_label_night : R.drawable.bg_item_sub_column_label;
        int itemBg = isCheck ? R.color.coclor_f8f8f8_night : R.color.coclor_f8f8f8;
        // The separator color also serves the line from the root layout, styled after the loop.
        int lineBg = isCheck ? R.color.separator_line_color_night : R.color.separator_line_color;

        int columnRows = getChildCount() - mFixedChildCount;
        for (int i = 0; i < columnRows; i++) {
            View rowView = getChildAt(i);
            if (!(rowView instanceof LinearLayout)) {
                continue;
            }
            LinearLayout row = (LinearLayout) rowView;
            for (int j = 0; j < row.getChildCount(); j++) {
                View child = row.getChildAt(j);
                if (child.getTag() instanceof ChannelInfoVo) {
                    TextView text = (TextView) child.findViewById(R.id.label);
                    // A tagged entry without a label view keeps its text style but still gets the
                    // item background.
                    if (text != null) {
                        text.setTextColor(textColor);
                        text.setBackgroundResource(labelBg);
                    }
                    child.setBackgroundResource(itemBg);
                } else if (child.getLayoutParams() instanceof LinearLayout.LayoutParams
                        && ((LinearLayout.LayoutParams) child.getLayoutParams()).weight == 0) {
                    // 分隔线（占位view的weight为1）
                    child.setBackgroundResource(lineBg);
                }
            }
        }
        // The line lives among the root layout's children, not in a row, so it is styled apart
        // from the loop.
        if(sub_text_line != null) {
            sub_text_line.setBackgroundResource(lineBg);
        }
    }

}
