package com.google.android.gms.common.api;

/**
 * The options an API client is created with. An API that takes none uses api.NoOptions.
 */
public interface l_2 {
}
