package com.belranix.mentor.model;

/**
 * One comment on a photo: who wrote it and its text.
 */
public class Comments {
    public User userinfo;   //评论者信息
    public String content;  //评论内容
}
