package com.solvolin.goodbaba.app.data;

public final class R {
  public static final class string {
    public static final int title_quiz_type_tl = 0x7f07014b;
    public static final int title_quiz_type_yyz = 0x7f07014d;
    public static final int title_quiz_type_zyy = 0x7f07014e;
    public static final int title_quiz_type_px = 0x7f070148;
    public static final int title_quiz_type_dh = 0x7f070147;
    public static final int title_quiz_type_py = 0x7f070149;
    public static final int title_quiz_type_bh = 0x7f070146;
    public static final int title_quiz_type_tk = 0x7f07014a;
    public static final int title_quiz_type_tx = 0x7f07014c;
  }
}
