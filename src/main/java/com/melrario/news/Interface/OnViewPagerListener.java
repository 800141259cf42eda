package com.melrario.news.Interface;

/**
 * Page callbacks of the paging RecyclerView layout manager.
 */
public interface OnViewPagerListener {

    /**
     * The first page has been laid out.
     */
    void onInitComplete();

    /**
     * A page has left the screen.
     *
     * @param isNext   true when the list moved on to the next page
     * @param position adapter position of the released page
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * A page has settled on screen.
     *
     * @param position adapter position of the selected page
     * @param isLast   true when it is the last page
     */
    void onPageSelected(int position, boolean isLast);

    /**
     * A layout pass has finished.
     */
    void onLayoutComplete();
}
