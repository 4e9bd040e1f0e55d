/*
 * Callback receiving x and y coordinates; StampView gets stamp positions from applyAlignedPosition
 * through it.
 */
package photo.stamp.core.listener;

public interface PositionListener {

    void onPosition(int x, int y);

}
