/*
 * Maps the subject codes CN, EN and MA to Chinese subject names and back, returning the input
 * unchanged when nothing matches.
 */
package com.solvolin.goodbaba.app.presentation.bean;

@Deprecated
public enum SubjectEnum {
    CN("语文"),
    EN("英语"),
    MA("数学");

    private String CNname;

    SubjectEnum(String CNname) {
        this.CNname = CNname;
    }

    /**
     * valueOf throws for unknown or null names; the catch returns the input as is, so "PE" stays
     * "PE" and null stays null.
     */
    public static String getCNname(String name) {
        try {
            name = SubjectEnum.valueOf(name).CNname;
        } catch (Exception e) {
            return name;
        }
        return name;
    }

    /**
     * Matches the Chinese name ignoring case; a null value never matches and comes back as null.
     */
    public static String getEnumStr(String value) {
        for (SubjectEnum subject : SubjectEnum.values()
                ) {
            if (subject.CNname.equalsIgnoreCase(value)) {
                value = subject.name();
                return value;
            }
        }
        return value;
    }
}
