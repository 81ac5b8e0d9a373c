/*
 * Declares an interface with no methods, usable only as a type marker.
 */
package com.calvetec.camera2.impl;

public interface CameraListener {

}
