package com.xiaomi.push;

/**
 * Stand-in for the Xiaomi push SDK's tiny-data item (the SDK is not served): one small record the
 * app reports through the push service, with its category, name, counter and data text. The
 * setters return the item so calls can be chained.
 */
public class ir {
    private String category;
    private String name;
    private long counter;
    private String data;

    /** Sets the category. */
    public ir d(String category) {
        this.category = category;
        return this;
    }

    /** The category. */
    public String d() {
        return category;
    }

    /** Sets the name. */
    public ir c(String name) {
        this.name = name;
        return this;
    }

    /** Sets the counter. */
    public ir a(long counter) {
        this.counter = counter;
        return this;
    }

    /** Sets the data text. */
    public ir b(String data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "TinyDataItem{category=" + category + ", name=" + name + ", counter=" + counter
                + ", data=" + data + "}";
    }
}
