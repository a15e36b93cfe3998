package app.printer;

/**
 * A camera move made by CameraUpdateImpl, handed back unread to IGoogleMapDelegate.moveCamera
 * or animateCamera.
 */
public interface CameraUpdateHandle {
}
