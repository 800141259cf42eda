package com.melrario.news.Interface;

/**
 * Called by the area channel list when a group header's flag is tapped.
 */
public interface SetOnFlagClickListener {

    /**
     * @param position the group position
     */
    void OnFlagClickListener(int position);
}
