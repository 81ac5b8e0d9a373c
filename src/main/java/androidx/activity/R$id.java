/*
 * Holds integer view IDs as constants; the private constructor blocks instances.
 */
package androidx.activity;

public final class R$id {
    public static final int report_drawn = 2131363345;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131364296;

    private R$id() {
    }
}
