// Stand-in for an image chooser library that no registry serves: one chosen image.
package com.a.a.a;

public class c {
    private final String path;

    public c(String path) {
        this.path = path;
    }

    /** The path of the chooser's copy of the image. */
    public String a() {
        return path;
    }
}
