/*
 * An empty interface that adds no methods to the classes implementing it.
 */
package com.calvetec.hohempro.view;

public interface MarkerInterface {
}
