/*
 * Marker interface with no methods, implemented by HomeEventImpl.
 */
package com.calvetec.app.main.home;

public interface HomeEvent {}
