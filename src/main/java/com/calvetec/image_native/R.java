package com.calvetec.image_native;

public final class R {
    private R() {
    }
}
