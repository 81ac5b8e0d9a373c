/*
 * Name and path pair with package-private fields and no accessors; toString is its only public
 * view of them.
 */
package com.velronor.moudle.camera.bean;

public class DemoVideoInfo {

    String name;
    String path;

    @Override
    public String toString() {
        return "DemoVideoInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
