/*
 * Refresh component that can also answer an onCommit call with a boolean.
 */
package refresh2;

public interface RefreshListener extends RefreshComponent {

    boolean onCommit(boolean value);
}
