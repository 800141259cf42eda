// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity): an item
// that names its own view type.
package com.chad.library.adapter.base.entity;

/**
 * Item of a BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {

    /**
     * @return the view type registered with addItemType for this item
     */
    int getItemType();
}
