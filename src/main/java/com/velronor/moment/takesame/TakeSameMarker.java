/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.velronor.moment.takesame;

public interface TakeSameMarker {
}
