/*
 * Holds the app's fixed settings: a debug flag, a device type, preference key names, help page
 * addresses, integer codes and the full address of every backend call. HOST is read from the
 * mentor.host system property, with a built-in HTTPS default. HOST_URL adds /sbapi/ to it and
 * IMG_URL adds /upload/. Each endpoint constant is HOST_URL plus its path name, so with HOST set
 * to h, login becomes h + /sbapi/login. All values are static finals fixed when the class first
 * loads, so mentor.host must be set before then. The about and help page addresses are literal
 * strings and do not follow HOST.
 */
package com.belranix.mentor;

/**
 * 项目的一些全局固定配置,比如接口之类的
 */
public class Config {

    //是否处于开发阶段
    public static final boolean DEBUG = true;
    //设备类型
    public static final String DEV_TYPE = "1";

    //后台主机，取自系统属性 mentor.host（如 https://api.schoolapp.example，不带末尾斜杠），默认走 HTTPS
    public static final String HOST = System.getProperty("mentor.host", "https://api.schoolapp.example");
    //接口地址
    public static final String HOST_URL = HOST + "/sbapi/";
    //图片地址
    public static final String IMG_URL = HOST + "/upload/";

    /**
     * Preference key under which SuperApp.setTokenUser stores the user info string.
     */
    public static final String USER_INFO = "group_user_info";//保存用户信息
    /**
     * Key names are plain strings, so reusing one for another value would overwrite that entry.
     */
    public static final String TOKEN = "token";

    public static final String Notice = "notice";
    public static final String PHONE = "group_phone";

    public static final String WXAPP_ID = "YOUR_WECHAT_APP_ID";

    //结束页面的广播
    public static final String EXIT_PROGRESS = "exitProgress";
    public static final String CLOSE_NAVIGATION = "close_navigation";


    //关于
    public static final String ABOUT_URL = "http://www.schoolapp.example/inapp/teacher_about.html";
    //使用帮助
    public static final String USINGHELP_URL = "http://www.schoolapp.example/inapp/teacher_qna.html";

    /**
     * Built like the endpoints below, so it also moves when mentor.host changes.
     */
    public static final String AddSchool = HOST_URL + "AddSchool";

    //编辑班级信息
    public static final int EDIT_CLASS_INFORMATION = 26;

    //登录
    public static final String login = HOST_URL + "login";
    //注册
    public static final String register = HOST_URL + "register";
    //获取验证码
    public static final String getsmscode = HOST_URL + "getsmscode";
    //修改用户信息
    public static final String modifyuser = HOST_URL + "modifyuser";
    //获取某个亲友团详情
    public static final String getonefamily = HOST_URL + "getonefamily";
    //亲友团列表
    public static final String getfamilys = HOST_URL + "getfamilys";
    //创建宝宝档案
    public static final String createchildarchive = HOST_URL + "createchildarchive";
    //获取宝宝档案
    public static final String getchildarchive = HOST_URL + "getchildarchive";
    //是否已成为家长
    public static final String ismyfamilymember = HOST_URL + "ismyfamilymember";
    //修改宝宝信息
    public static final String modifychild = HOST_URL + "modifychild";

    // 获取一个班主任的班级列表
    public static final String GetTeacherClassList = HOST_URL + "GetTeacherClassList";
    // 获取一个家长的所有宝宝班级列表
    public static final String GetChildClassList = HOST_URL + "GetChildClassList";
    // 获取一个宝宝的班级列表信息
    public static final String GetChildClass = HOST_URL + "GetChildClass";
    // 获取一个宝宝的指定班级信息
    public static final String GetClass = HOST_URL + "GetClass";
    // 获取学校的班级列表
    public static final String GetSchoolClassList = HOST_URL + "GetSchoolClassList";
    // 获取一个班级时间轴信息
    public static final String GetClassTimeData = HOST_URL + "GetClassTimeData";
    // 获取一个班级老师信息
    public static final String GetClassToTeachers = HOST_URL + "GetClassToTeachers";
    // 获取一个班级所有宝宝信息
    public static final String GetClassToChilds = HOST_URL + "GetClassToChilds";
    // 获取班级用户(老师和宝宝)列表
    public static final String GetPhotoToUsers = HOST_URL + "GetPhotoToUsers";
    // 老师消息列表
    public static final String GetNoticesList = HOST_URL + "GetNoticesList";
    // 发通知
    public static final String AddNotices = HOST_URL + "AddNotices";
    // 获取各个成员的动态信息
    public static final String GetDynamicMessageList = HOST_URL + "GetDynamicMessageList";
    //照片赞与取消赞
    public static final String PhotoZan = HOST_URL + "PhotoZan";
    // 评论照片
    public static final String AddComment = HOST_URL + "AddComment";
    /**
     * Path names are used exactly as written, mixed case included, so each must match the server
     * path character for character.
     */
    public static final String DeletePhoto = HOST_URL + "DeletePhoto";
    public static final String ModifyPhoto = HOST_URL + "ModifyPhoto";
    // 修改老师信息
    public static final String ModifyTeacherMsg = HOST_URL + "ModifyTeacherMsg";
    // 获取一张照片的所有评论
    public static final String GetCommentList = HOST_URL + "GetCommentList";
    // 忘记密码
    public static final String ForgetPwd = HOST_URL + "ForgetPwd";
    // 创建班级
    public static final String AddClass = HOST_URL + "AddClass";
    // AddTeacherClass/AddChildClass
    public static final String AddTeacherClass = HOST_URL + "AddTeacherClass";
    /**
     * Pairs with AddTeacherClass above; the two differ only in the path segment after /sbapi/.
     */
    public static final String AddChildClass = HOST_URL + "AddChildClass";
    // 获取照片
    public static final String GetPhoto = HOST_URL + "GetPhoto";
    //  ExitChildClass
    public static final String ExitChildClass = HOST_URL + "ExitChildClass";
    // 保存图片到班级
    public static final String SaveClassPhoto = HOST_URL + "SaveClassPhoto";
    // 修改班级
    public static final String ModifyClass = HOST_URL + "ModifyClass";
    // 删除班级
    public static final String DeleteClass = HOST_URL + "DeleteClass";

    //家庭成员：详情、加入、修改、删除、身份转换
    public static final String getfamilymember =HOST_URL + "getfamilymember";
    /**
     * Family member detail, join, modify, remove and privilege change each map to their own path
     * under HOST_URL.
     */
    public static final String joinfamilymember =HOST_URL + "joinfamilymember";
    public static final String modifyfamilymember =HOST_URL + "modifyfamilymember";
    public static final String removefamilymember =HOST_URL + "removefamilymember";
    public static final String modifyprivilage =HOST_URL + "modifyprivilage";


    //添加亲友团成员
    public static final String addfamilymember =HOST_URL + "addfamilymember";
    //    通过扫描二维码加入家庭
    public static final String joinfamilymemberbyscan =HOST_URL + "joinfamilymemberbyscan";

    //    生成家人邀请码
    public static final String invitefamilymember =HOST_URL + "invitefamilymember";
    //审核通过
    public static final String auditfamilymember =HOST_URL + "auditfamilymember";
    //    获取待审核的家庭成员
    public static final String getauditingfamilymembers =HOST_URL + "getauditingfamilymembers";

//    获取宝宝列表
    public static final String getchildlist =HOST_URL + "getchildlist";
    //创建宝宝
    public static final String addchild =HOST_URL + "addchild";

    //获取宝宝
    public static final String getchild =HOST_URL + "getchild";
    /**
     * 保存图片
     * POST /savechildphoto
     */
    public static final String savechildphoto =HOST_URL + "savechildphoto";
    /**
     * 添加日记文字
     * POST /savechildtext
     */
    public static final String savechildtext =HOST_URL + "savechildtext";
    /**
     * 添加日记语音
     * POST /savechildaudio
     */
    public static final String savechildaudio =HOST_URL + "savechildaudio";
    /**
     * 通过一个日期和宝宝ID，获取特定类型的记录
     */
    public static final String getchildrecordbytype =HOST_URL + "getchildrecordbytype";
    /**
     * 时间轴“打卡”按钮，统计每天图片语音和文字的数目
     */
    public static final String getchilddayrecordcount =HOST_URL + "getchilddayrecordcount";

    /**
     * 获取宝宝详细信息(身高,体重,生日)
     */
    public static final String getchilddetailinfo =HOST_URL + "getchilddetailinfo";
    /**
     * 修改宝宝身高
     * POST /addchildheight
     */
    public static final String addchildheight =HOST_URL + "addchildheight";
    /**
     * 修改宝宝体重
     * POST /addchildweight
     */
    public static final String addchildweight =HOST_URL + "addchildweight";
    /**
     * 获取宝宝时间轴数据
     */
    public static final String getchildtimedata =HOST_URL + "getchildtimedata";
    /**
     * 获取某月亲友团上传照片数量
     */
    public static final String getclassmonthphotocount =HOST_URL + "getclassmonthphotocount";
    /**
     * 获取班级照片列表
     */
    public static final String getclassphotolist =HOST_URL + "getclassphotolist";

    /**
     * 图片、音频、文字上传文件
     * POST  /upload
     */
    public static final String upload =HOST_URL + "upload";


    /**
     * 0x16 is 22. With MODIFY_NAME 23, TAKE_PHOTOS 25, EDIT_CLASS_INFORMATION 26 and
     * CHANGE_MINE_BUSINESS_CARD 27, the integer codes are all different, so a handler can tell
     * them apart by value.
     */
    public static final int SELECT_PICTURE = 0x16;//选择图片
    //修改姓名
    public static final int MODIFY_NAME = 0x17;

    //个人中心修改名片
    public static final int CHANGE_MINE_BUSINESS_CARD = 0x1b;

    //拍照
    public static final int TAKE_PHOTOS = 0x19;

    public static final int AUDIO_FREQUENCY = 24;

}
