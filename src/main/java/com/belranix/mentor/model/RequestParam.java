/*
 * Holds every field a request body can carry, named for JSON by the annotations. Construction
 * fills version, device type, token and page index; all other fields keep Java defaults until set.
 */
package com.belranix.mentor.model;

import android.content.Context;

import com.belranix.mentor.Config;
import com.belranix.mentor.util.Utils;
import com.google.gson.annotations.SerializedName;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

/**
 * 传递过来的所有参数
 */
public class RequestParam {
    public int ver; //版本编号
    @SerializedName("devicetype")
    public String deviceType = Config.DEV_TYPE;//（1：Android，2：IOS，3：PC，4：WinPhone)
    /**
     * Read from Prefs once, when the object is built, so a token saved later does not reach an
     * existing instance; an absent token gives the empty string.
     */
    public String token = Prefs.getString(Config.TOKEN, "");//用户令牌
    @SerializedName("deviceid")
    public String deviceId; //设备号（仅针对apns登陆否则为均为空值）

    public int type;    //类型，1：接受家长列表，2：待审核列表
    @SerializedName("pageindex")
    public int pageIndex;//页码值
    @SerializedName("userids")
    public List<Integer> userids;//批量审核时需要的数据集合
    @SerializedName("childids")
    public List<Integer> childids;//批量审核时需要的数据集合

    /**
     * Field initializers such as token and deviceType run before this body, which then adds the
     * app version code and sets pageIndex to 1.
     */
    public RequestParam(Context context) {
        this.ver = Utils.getApplicationVersionCode(context);
        this.pageIndex = 1;
    }

    @SerializedName("schoolid")
    public long schoolId; // 学校ID
    @SerializedName("schoolcode")
    public String schoolCode; // 学校Code
    @SerializedName("classid")
    public long classId; // 班级ID
    @SerializedName("classcode")
    public String classCode;    //班级码

    @SerializedName("classyear")
    public String classYear;   //班级年
    @SerializedName("classname")
    public String className;   //班级名称
    @SerializedName("classpeoplenumber")
    public String classPeopleNumber;   //班级人数

    @SerializedName("childid")
    public long childId; //孩子编号
    @SerializedName("familyid")
    public long familyId;
    @SerializedName("startdate")
    public String startDate; // 开始时间
    @SerializedName("enddate")
    public String endDate; // 结束时间
    /**
     * This key keeps its camel case, unlike the lowercase keys around it, so the JSON name must be
     * matched exactly as written.
     */
    @SerializedName("shootingTime")
    public String shootingTime; //拍摄时间
    @SerializedName("photodesc")
    public String photodesc;  //图片描述

    @SerializedName("teacherid")
    public long teacherId; // 教师ID
    @SerializedName("teacherstatus")
    public int teacherstatus;   //关系

    @SerializedName("teachermsg")
    public String teachermsg;   //描述
    @SerializedName("schoolname")
    public String schoolName;// 学校名称
    @SerializedName("recordtype")
    public int recordType;

    @SerializedName("filetype")
    public String filetype; //文件类型
    @SerializedName("filedata")
    public byte[] filedata; //文件内容
    @SerializedName("name")
    public String name; //姓名
    @SerializedName("password")
    public String password; //密码
    @SerializedName("words")
    public String words; //班级通知内容
    @SerializedName("photoid")
    public long photoid;    //图片编号

    @SerializedName("photoids")
    public List<Long> photoids;

    @SerializedName("classimage")
    public String classimage; // 班级背景
    @SerializedName("headphotourl")
    public String headphotourl; // 头像文件
}
