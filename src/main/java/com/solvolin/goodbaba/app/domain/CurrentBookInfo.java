/*
 * Public-field record of the current book's ids, its last open date and a study-day count.
 */
package com.solvolin.goodbaba.app.domain;

import java.util.Date;

public class CurrentBookInfo {
    public Date lastOpenDate;
    public String currentBookId;
    public String subjectId;
    public String publishingId;
    public int studyDays;
}
