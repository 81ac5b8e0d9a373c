/*
 * Empty interface with no methods; AccountDeleteStep1Fragment holds one in its listener field.
 */
package com.calvetec.hohempro.fragment;

public interface FragmentMarker {
}
