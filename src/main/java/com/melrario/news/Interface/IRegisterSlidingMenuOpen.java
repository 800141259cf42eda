package com.melrario.news.Interface;

import com.melrario.news.widget.slidingmenu.SlidingMenu;

/**
 * Implemented by the host activity of the sliding menu so that others can be told when it opens.
 */
public interface IRegisterSlidingMenuOpen {

    /**
     * Registers the listener called when the sliding menu opens.
     */
    void registerOpenListener(SlidingMenu.OnOpenListener onOpenListener);
}
