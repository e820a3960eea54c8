// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): what a drawee view shows.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
