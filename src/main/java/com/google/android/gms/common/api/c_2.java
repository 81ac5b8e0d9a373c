package com.google.android.gms.common.api;

/**
 * Told when an API client has connected or its connection was suspended. No member of it is
 * called.
 */
public interface c_2 {
}
