package com.google.gson.internal;

/**
 * Supplies an object on request; app/holder/TaggedHolder plays this role.
 */
public interface ObjectSupplier {
    Object supply();
}
