/*
 * Declares an empty interface; implementers take on no methods.
 */
package com.calvetec.hohempro.fragment;

public interface FragmentCallback {
}
