// Stand-in for the Tencent super-player demo's TCVideoQulity (one selectable video quality).
package com.tencent.liteav.demo.play.view;

/**
 * One quality entry of a video; the app matches entries by name.
 */
public class TCVideoQulity {

    public int index;
    public String name;
    public String title;
    public String url;
}
