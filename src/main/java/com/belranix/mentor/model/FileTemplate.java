/*
 * Serializable frame for a template: position, size and rotation, with rotation starting at 0.
 */
package com.belranix.mentor.model;

import java.io.Serializable;

public class FileTemplate implements Serializable {
    public float left; //template left
    public float top;
    public float height;
    public float width;
    public float rotate=0;
}
