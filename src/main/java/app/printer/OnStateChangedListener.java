/*
 * Single-method callback that receives a converting flag and an integer position.
 */
package app.printer;

public interface OnStateChangedListener
{
    void onStateChanged(boolean converting, int position);
}
