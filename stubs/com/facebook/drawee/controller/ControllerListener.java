// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): told when the image of a view has loaded or failed.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public interface ControllerListener<INFO> {
    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    void onFailure(String id, Throwable throwable);
}
