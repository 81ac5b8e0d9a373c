/*
 * Links each animation technique to an animator class. getAnimator creates a new instance
 * reflectively on every call, and any failure to create one becomes an Error.
 */
package com.calvetec.hohempro.baselib.utils.yoyo;

import animation.YoyoAnimator;

import androidx.annotation.Keep;

@Keep
public enum Techniques {
    Shake(ShakeAnimator.class);

    private Class animatorClazz;

    private Techniques(Class clazz) {
        animatorClazz = clazz;
    }

    public YoyoAnimator getAnimator() {
        try {
            return (YoyoAnimator) animatorClazz.newInstance();
        } catch (Exception e){
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
