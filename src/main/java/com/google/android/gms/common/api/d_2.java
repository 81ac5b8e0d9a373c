package com.google.android.gms.common.api;

/**
 * Told when an API client failed to connect. No member of it is called.
 */
public interface d_2 {
}
