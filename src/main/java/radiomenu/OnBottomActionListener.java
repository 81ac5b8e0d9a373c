package radiomenu;

/**
 * Receiver of item clicks on the pattern RadioMenu (the camera's bottom bar). The menu only keeps
 * it, so the type only marks who may be set.
 */
public interface OnBottomActionListener {
}
