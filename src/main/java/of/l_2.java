package of;

/**
 * Listener of file downloads: l hears that a task has ended.
 */
public interface l_2 {

    void l(kf.b_2 task);
}
