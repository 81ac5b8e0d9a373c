package com.google.firebase.components;

import java.util.List;

/**
 * Stands in for the Firebase SDK's ComponentRegistrarProcessor, which is not in this build: turns
 * a registrar into the components that get registered.
 */
public interface ComponentRegistrarProcessor {
    List<?> processRegistrar(ComponentRegistrar registrar);
}
