package com.google.android.exoplayer2;

import java.lang.reflect.Constructor;

/**
 * Supplies the constructor of an optional extractor that lives in an extension; getConstructor
 * throws ClassNotFoundException when the extension is not on the class path.
 */
public interface ConstructorSupplier {
    Constructor<?> getConstructor() throws Exception;
}
