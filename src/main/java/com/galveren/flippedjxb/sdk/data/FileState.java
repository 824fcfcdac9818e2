package com.galveren.flippedjxb.sdk.data;

/**
 * State of a downloaded file, stored as its int value in the fileState column. The download
 * manager's start-up SQL turns the interrupted states (2, 5, 7) into PAUSEDOWNLOAD (3); rows in
 * UNZIPSUCCESS (8) count as downloaded.
 */
public enum FileState {
    UNDOWNLOAD(0),
    CONNETCTION(1),
    WAITINGDOWNLOAD(2),
    PAUSEDOWNLOAD(3),
    DOWNLOADERROR(4),
    STARTEDDOWNLOAD(5),
    DOWNLOADSUCCESS(6),
    DOWNLOADLOADING(7),
    UNZIPSUCCESS(8),
    UNZIPLOADING(9),
    UNZIPERROR(10),
    WAITINGUNZIP(11);

    private final int value;

    FileState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown value gives UNDOWNLOAD.
     */
    public static FileState valueOf(int value) {
        for (FileState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNDOWNLOAD;
    }
}
