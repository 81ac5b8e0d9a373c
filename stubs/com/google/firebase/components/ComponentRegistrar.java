package com.google.firebase.components;

import java.util.List;

/**
 * Stands in for the Firebase SDK's ComponentRegistrar, which is not in this build: a library's
 * list of the components it registers.
 */
public interface ComponentRegistrar {
    List<?> getComponents();
}
