/*
 * Enumerates thirteen play states, each with a fixed integer code from 0 to 12 in declaration
 * order, read back through getCode.
 */
package com.galveren.ienglish.book.event;

public enum PlayState {

    TRANSLATE(0),ERROR(1),DISMISS(2),FLIPP(3),REPEAT(4),
    SINGLE(5),SERIALREAD(6),UNNORMAL(7),REPEATSWITCHSINGLE(8),
    REPEATANDSERIALREAD(9),WILLREPEAT(10),TRANSLATEDIMSS(11),MEDIAPLAYSTATE(12);

    private int code = 0;

    private PlayState(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
