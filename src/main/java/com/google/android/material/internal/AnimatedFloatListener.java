package com.google.android.material.internal;

/**
 * Takes each value of a float animation, for example a fade or a reveal fraction.
 */
public interface AnimatedFloatListener {
    void onAnimatedValue(float value);
}
