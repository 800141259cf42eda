// Stand-in for android-wheel (kankan.wheel.widget.OnWheelChangedListener): told when a wheel's
// current item changes.
package kankan.wheel.widget;

/**
 * Listener of WheelView item changes.
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    the wheel whose current item changed
     * @param oldValue the previous current item
     * @param newValue the new current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
