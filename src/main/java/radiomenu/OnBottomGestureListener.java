package radiomenu;

/**
 * Receiver of scrolls of the pattern RadioMenu (the camera's bottom bar). The menu only keeps it,
 * so the type only marks who may be set.
 */
public interface OnBottomGestureListener {
}
