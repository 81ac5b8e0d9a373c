package com.google.gson.internal;

/**
 * Supplies an object on request; app/holder/TaggedHolder plays this role.
 */
public interface p_2 {
    Object supply();
}
