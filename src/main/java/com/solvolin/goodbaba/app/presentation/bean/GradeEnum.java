/*
 * Maps numeric grade steps to Chinese display labels, from preschool through sixth grade plus a
 * catch-all higher level; callers either look up one label by step or take every label in
 * declaration order.
 */
package com.solvolin.goodbaba.app.presentation.bean;

import java.util.ArrayList;
import java.util.List;

public enum GradeEnum {
    grade0(0, "幼儿"),
    grade1(1, "一年级"),
    grade2(2, "二年级"),
    grade3(3, "三年级"),
    grade4(4, "四年级"),
    grade5(5, "五年级"),
    grade6(6, "六年级"),
    /**
     * The constant named grade100 carries step 7, so lookups by step must use 7, not 100.
     */
    grade100(7, "更高年级");

    public int step;
    public String name;

    GradeEnum(int step, String name) {
        this.step = step;
        this.name = name;
    }

    /**
     * Linear scan over all constants; an unmatched step such as 8 returns an empty string, never
     * null.
     */
    public static String getNameByStep(int step) {
        for (GradeEnum grade : GradeEnum.values()
                ) {
            if (grade.step == step)
                return grade.name;
        }
        return "";
    }

    /**
     * Labels follow declaration order, so with the current constants the list index equals the
     * step (index 7 is the step-7 label).
     */
    public static List<String> getStrings() {
        List<String> strings = new ArrayList<>();
        for (GradeEnum grade : GradeEnum.values()
                ) {
            strings.add(grade.name);
        }
        return strings;
    }
}
