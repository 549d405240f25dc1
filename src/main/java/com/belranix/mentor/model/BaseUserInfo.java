/*
 * Holds a name and photo path; getHeadphotourl puts Config.IMG_URL in front unless the path
 * contains http.
 */
package com.belranix.mentor.model;

import com.belranix.mentor.Config;

public class BaseUserInfo {

    public String name;
    public String headphotourl;

    public String getHeadphotourl() {
        return headphotourl.contains("http") ? headphotourl : Config.IMG_URL + headphotourl;
    }

}
