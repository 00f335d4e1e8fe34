// Stand-in for an image chooser library that no registry serves: the chooser's listener.
package com.a.a.a;

public interface g {
    /** The pick failed, with a message. */
    void a(String errorMessage);

    /** Several images were chosen. */
    void a(d mediaFiles);

    /** One image was chosen. */
    void a(c mediaFile);
}
