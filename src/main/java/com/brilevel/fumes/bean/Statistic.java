/*
 * A read-only set of seven home-page counters: newNum, three day-window counts, and a task total
 * with open and done parts.
 */
package com.brilevel.fumes.bean;

/** 首页统计 */
public class Statistic {
    private int newNum;
    private int day1;
    private int day7;
    private int day30;
    private int taskNum;
    private int openNum;
    private int doneNum;

    public int getNewNum() { return newNum; }
    public int getDay1() { return day1; }
    public int getDay7() { return day7; }
    public int getDay30() { return day30; }
    public int getTaskNum() { return taskNum; }
    public int getOpenNum() { return openNum; }
    public int getDoneNum() { return doneNum; }
}
