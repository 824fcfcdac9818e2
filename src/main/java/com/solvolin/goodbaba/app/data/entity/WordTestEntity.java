/*
 * A plain holder for one word test's module id, sequence number, publishing id and subject id,
 * with getters, setters and a debug toString.
 */
package com.solvolin.goodbaba.app.data.entity;

/**
 * 单次单词测试的实体对象;
 */

public class WordTestEntity {
    private String moduleID;
    private int seqno;
    private String publishing_id;
    private String subject_id;

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public int getSeqno() {
        return seqno;
    }

    public void setSeqno(int seqno) {
        this.seqno = seqno;
    }

    public String getPublishing_id() {
        return publishing_id;
    }

    public void setPublishing_id(String publishing_id) {
        this.publishing_id = publishing_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    @Override
    public String toString() {
        // For example, moduleID "m1", seqno 3, publishing_id "p" and subject_id "s" print as
        // WordTestEntity{moduleID='m1', seqno=3, publishing_id='p', subject_id='s'}.
        return "WordTestEntity{" +
                "moduleID='" + moduleID + '\'' +
                ", seqno=" + seqno +
                ", publishing_id='" + publishing_id + '\'' +
                ", subject_id='" + subject_id + '\'' +
                '}';
    }
}
