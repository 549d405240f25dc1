package com.belranix.mentor.model;

public class BaseUserInfo {

    public String name;
    public String headphotourl;

    public String getHeadphotourl() {
        // Bare file names get the upload base prepended; a null headphotourl throws here.
        return headphotourl.contains("http") ? headphotourl : "http://api.app.example/upload/" + headphotourl;
    }

}
