package c0;

/**
 * Hears how a firmware update ended: f(true) on success, f(false) on failure.
 */
public interface e_2 {

    void f(boolean success);
}
