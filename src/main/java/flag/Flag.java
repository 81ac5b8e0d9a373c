/*
 * Mutable holder for a single boolean, false until it is set.
 */
package flag;

public final class Flag {
    public boolean enabled;
}
