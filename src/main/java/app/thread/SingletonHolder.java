package app.thread;

import app.holder.TaggedHolder;

public abstract class SingletonHolder {
    /**
     * Created once when the class loads; every caller shares this one holder.
     */
    public static final TaggedHolder INSTANCE;

    static {
        // The holder's no-argument constructor declares the reflective exceptions of its other
        // kinds; the shared-preferences kind it builds catches its own.
        try {
            INSTANCE = new TaggedHolder();
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
