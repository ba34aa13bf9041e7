/*
 * Holds one task-center entry in public mutable fields set in constructor order. status and
 * actionType are plain ints with no range check, so any other value passes through.
 */
package com.dorrivo.futures.model;

/**
 * One task of the task center. status is 0 not done, 1 reward to claim, 2 claimed.
 */
public final class TaskItem {
    public int id;
    public String name;
    public String reward;
    public int status;
    public String detail;
    public int actionType;

    public TaskItem(int id,String name,String reward,int status,String detail,int actionType) {
        this.id = id;
        this.name = name;
        this.reward = reward;
        this.status = status;
        this.detail = detail;
        this.actionType = actionType;
    }
}
