package com.galveren.flippedjxb.sdk.db;

/**
 * One study period of a user: the action, the chapter, start and end (end null while it runs),
 * the time studied in milliseconds, when it was added and its date.
 */
public class StudyHistory {
    private long id;
    private String userId;
    private String bookId;
    private String action;
    private Long startTime;
    private Long endTime;
    private long studyTime;
    private long insertTime;
    private String dataTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }
}
