package com.galveren.flippedjxb.sdk.data;

/**
 * Purchase state of a book as stored with its permission record.
 */
public enum PayState {
    NOPAY(0),
    WAITEAUTH(1);

    private final int value;

    PayState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown value gives NOPAY.
     */
    public static PayState valueOf(int value) {
        for (PayState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return NOPAY;
    }
}
