package app.thread;

import app.holder.TaggedHolder;

public abstract class SingletonHolder {
    /**
     * Created once when the class loads; every caller shares this one holder.
     */
    public static final TaggedHolder INSTANCE = new TaggedHolder();
}
