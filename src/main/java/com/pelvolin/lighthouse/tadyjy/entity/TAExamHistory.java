/*
 * Plain record for one row of TAEXAM_HISTORY, filled and read by TAExamHistoryDao. The DAO goes
 * through the getters and setters, which read and write the same public fields.
 */
package com.pelvolin.lighthouse.tadyjy.entity;

/**
 * entity类，对应数据表TAEXAM_HISTORY
 *   _id -- 主键
 *   user_id -- 用户的id
 *   starttime －－ 开始答题的时间
 *   content －－ 内容
 *   millis_until_finished_time －－ 剩余答题时间
 */
public class TAExamHistory {
    /**
     * Primitive key, so it is never null; a new instance holds 0 until the DAO writes the inserted
     * row id back through setId.
     */
    public long id;

    public String userId;
    public long startTime;
    public String content;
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

    /**
     * No-argument constructor used by TAExamHistoryDao.readEntity, which then sets every field
     * from the cursor.
     */
    public TAExamHistory() {
    }
}
