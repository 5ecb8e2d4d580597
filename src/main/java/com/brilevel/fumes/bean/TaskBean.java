/*
 * An inspection task as listed by TaskRecordAdapter. The adapter prints id, time, status, sender,
 * executor and description, and serializes the whole bean to JSON for TaskFormActivity.
 */
package com.brilevel.fumes.bean;

/** 巡查任务 */
public class TaskBean {
    private String id;
    private String taskId;
    private String shopName;
    private String shopBoss;
    private String phone;
    private String address;
    private String executor;
    private String describe;
    private String pUserName;
    private int sendnum;
    private long createTime;
    private boolean finish;

    public String getId() { return id; }
    public String getTaskId() { return taskId; }
    public String getShopName() { return shopName; }
    public String getShopBoss() { return shopBoss; }
    public String getPhone() { return phone; }
    public String getAddress() { return address; }
    public String getExecutor() { return executor; }
    public String getDescribe() { return describe; }
    public String getpUserName() { return pUserName; }
    public int getSendnum() { return sendnum; }
    public long getCreateTime() { return createTime; }
    public boolean isFinish() { return finish; }
    /**
     * The only setter; finish decides whether a tap in TaskRecordAdapter opens the form.
     */
    public void setFinish(boolean finish) { this.finish = finish; }
}
