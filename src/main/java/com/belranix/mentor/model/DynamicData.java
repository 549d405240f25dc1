package com.belranix.mentor.model;

import java.util.ArrayList;

/**
 * One dynamic entry; ids are int here, unlike the long ids in other models.
 */
public class DynamicData {
    public int touserid;//接收消息的用户编号
    public int dynamicid;//动态编号
    public int fromuserid;//发送消息者编号
    public int commentid; //评论编号
    public FileModel archiveinfo;//相册信息
    public Comments commentinfo;//评论信息
    public ArrayList<TimeRecord> recordinfo;//动态信息
    public String createtime;//动态创建时间
    public int recordcount;//同一天数量
    public int recordid;//记录id
}
