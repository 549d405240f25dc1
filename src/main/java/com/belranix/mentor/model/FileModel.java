/*
 * Album record parsed from JSON by the annotated keys, holding its timeline records and owner.
 * Because it is Serializable, Java serialization of an instance succeeds only if its non-null
 * records elements and userinfo are serializable too.
 */
package com.belranix.mentor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FileModel implements Serializable {
    @SerializedName("archiveid")
    public long archiveId;  //相册的id
    @SerializedName("archiveguid")
    public String archiveguid; //相册图片路径ID

    @SerializedName("templateid")
    public int templateId;  //模板编号
    @SerializedName("musicid")
    public String musicId;  //音乐编号

    @SerializedName("userid")
    public int userId; //用户编号

    @SerializedName("createtime")
    public String createTime;   //创建时间

    @SerializedName("records")
    public ArrayList<TimeRecord> records;    //时间线和资料记录列表

    @SerializedName("userinfo")
    public User userinfo; //用户信息

    @SerializedName("childid")
    public int childId;   //孩子编号
}
