package com.google.firebase.encoders.proto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Firebase's protobuf field annotation (firebase-encoders-proto is not in the build):
 * a field's tag and how its integers are written. Only what the app names.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Protobuf {
    int tag();

    IntEncoding intEncoding() default IntEncoding.DEFAULT;

    /** Varint as is, zigzag varint, or fixed width. */
    enum IntEncoding {
        DEFAULT,
        SIGNED,
        FIXED
    }
}
