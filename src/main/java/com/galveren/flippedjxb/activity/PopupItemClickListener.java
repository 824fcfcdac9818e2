/*
 * Handles the download popup menu: position 0 starts all downloads behind the network check, and
 * any other position pauses every row that is waiting, started, downloading or connecting.
 */
package com.galveren.flippedjxb.activity;

import com.galveren.flippedjxb.pop.ChoicePopupWindow;
import com.galveren.flippedjxb.sdk.bean.FileDownload;
import com.galveren.flippedjxb.sdk.data.FileState;

class PopupItemClickListener implements ChoicePopupWindow.PopOnItemClickListener {
    final DownloadByModuleActivity activity;

    PopupItemClickListener(DownloadByModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        if (position == 0) {
            activity.checkNetworkAndRun(new DownloadAllClickListener(this));
        } else {
            for (FileDownload f : activity.fileList) {
                switch (f.getFileState()) {
                    case WAITINGDOWNLOAD:
                    case STARTEDDOWNLOAD:
                    case DOWNLOADLOADING:
                    case CONNETCTION:
                        // The row is marked paused here as well as being told to stop; rows in
                        // other states keep their state.
                        f.setFileState( FileState.PAUSEDOWNLOAD);
                        activity.stopDownload(f);
                }
            }
        }
    }
}
