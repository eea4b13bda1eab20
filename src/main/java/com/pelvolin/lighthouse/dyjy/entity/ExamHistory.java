/*
 * Plain entity for one stored exam-history row: a key, a user string, a start time, a content
 * string and a remaining-time value, with getters and setters that the DAO uses to read and write
 * columns.
 */
package com.pelvolin.lighthouse.dyjy.entity;

public class ExamHistory {

    /**
     * Primitive key stored as _id, so it is never null and defaults to 0 until it is set or filled
     * in after an insert.
     */
    public long id;
    public String userId;

    /**
     * Stored in a NOT NULL integer column; an unset value is saved as 0.
     */
    public long startTime;
    /**
     * May be null; the DAO then leaves the column NULL.
     */
    public String content;
    /**
     * 距离结束剩余时间
     */
    public long millisUntilFinishedTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMillisUntilFinishedTime() {
        return millisUntilFinishedTime;
    }

    public void setMillisUntilFinishedTime(long millisUntilFinishedTime) {
        this.millisUntilFinishedTime = millisUntilFinishedTime;
    }
}
