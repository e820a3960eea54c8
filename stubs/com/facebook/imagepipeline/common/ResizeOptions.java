// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): the size an image is decoded at.
package com.facebook.imagepipeline.common;

public class ResizeOptions {

    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
