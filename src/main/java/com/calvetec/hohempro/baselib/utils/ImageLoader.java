package com.calvetec.hohempro.baselib.utils;

/**
 * The app's single image loader; the user center takes it before loading the avatar header.
 */
public final class ImageLoader {
    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }
}
