/*
 * Holds one template entry as five text fields, each mapped by Gson to the JSON key of the same
 * name. The constructor sets all five, and Serializable allows instances to be written with Java
 * serialization.
 */
package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemplateObject implements Serializable {
    @SerializedName("category")
    public String category;
    @SerializedName("title")
    public String title;
    @SerializedName("icon")
    public String icon;
    @SerializedName("background")
    public String background;
    @SerializedName("foreground")
    public String foreground;

    /**
     * Assigns each argument to its field unchecked, so a null argument leaves that field null.
     */
    public TemplateObject(String category, String title, String icon, String background, String foreground) {
        this.category = category;
        this.title = title;
        this.icon = icon;
        this.background = background;
        this.foreground = foreground;
    }
}
