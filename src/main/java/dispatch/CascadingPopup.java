package dispatch;

/**
 * The popup of a cascading menu, held in a ListenerRegistry. While closeImmediately is set, the
 * submenus it closes go away at once, without their exit animation (ActionTask kind 0 sets it
 * around closing the previous submenu).
 */
public final class CascadingPopup {

    public boolean closeImmediately;
}
