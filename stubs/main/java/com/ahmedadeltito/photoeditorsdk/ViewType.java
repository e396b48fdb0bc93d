// Stand-in for the photo editor SDK (not served here): the kinds of views it places.
package com.ahmedadeltito.photoeditorsdk;

public enum ViewType {
    EMOJI, IMAGE
}
