package com.google.android.gms.common.api;

/**
 * Marks the options object a client hands to its API base (b_2) together with the API it uses.
 */
public interface a_2 {
}
