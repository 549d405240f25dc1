/*
 * Describes one upload: a local photo path, a numeric file type, and shooting time and place as
 * strings.
 */
package com.belranix.mentor.model;

import java.io.Serializable;

public class UploadRequest implements Serializable {
    public String photoPath;
    public Byte filedata;
    public int filetype;
    public String shootingtime;
    public String shootinglat;
    public String shootinglng;
    public String shootinglocation;
}
