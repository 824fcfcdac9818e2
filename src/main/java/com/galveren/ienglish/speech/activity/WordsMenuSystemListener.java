/*
 * Receives SDK messages for WordsMenuActivity and resumes a menu action that was waiting on a
 * pay-state answer. The action and target are fixed at construction. Message 8006 updates isPaid.
 * If waitingPayState is set, 8006 clears it, closes the loading dialog and runs the action only
 * when paid; otherwise it explains why not.
 */
package com.galveren.ienglish.speech.activity;

import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.sdk.data.PayState;

import java.util.HashMap;

class WordsMenuSystemListener implements SystemListener {

    final WordsMenuActivity activity;

    final WordsMenuActivity.MenuAction action;

    /**
     * Used only by DOWNLOAD, which passes it to downloadWords; the other actions ignore it.
     */
    final String target;

    WordsMenuSystemListener(WordsMenuActivity activity,
                            WordsMenuActivity.MenuAction action,
                            String target) {
        this.activity = activity;
        this.action = action;
        this.target = target;
    }

    @Override
    public void onMessage(int what, Object extra) {
        switch (what) {
            case 8006:
                // extra must be a non-null Boolean here. isPaid is updated on every 8006, even
                // when no action is waiting.
                activity.isPaid = (Boolean) extra;
                if (activity.waitingPayState) {
                    // Clearing the flag first means a repeated 8006 only updates isPaid and reruns
                    // nothing.
                    activity.waitingPayState = false;
                    activity.loadingDialog.dismiss();
                    if (activity.isPaid) {
                        // OPEN_UPDATE and OPEN_DOWNLOAD call startDownload with fixed mode and
                        // title strings; an action with no case here does nothing.
                        switch (action) {
                            case DOWNLOAD:
                                activity.downloadWords(target);
                                break;
                            case OPEN_UPDATE:
                                activity.startDownload(
                                        "downloadByUpdate",
                                        "记单词更新");
                                break;
                            case OPEN_DOWNLOAD:
                                activity.startDownload(
                                        "downloadByBook",
                                        "记单词下载");
                                break;
                        }
                        return;
                    }
                    // When not paid, a WAITEAUTH state gets the wait-for-sync message, and any
                    // other state gets the purchase tip.
                    if (SDKClient.getService(CoreService.class)
                            .getPayState(activity, activity.bookId)
                            == PayState.WAITEAUTH) {
                        activity.showMessage(
                                "请等待书本购买信息同步，若30分钟后还出现该信息，请联系我们。");
                    } else {
                        activity.showPurchaseTip();
                    }
                    return;
                }
                return;
            default:
                // Every other message code shows extra's text, so extra must be non-null.
                activity.showMessage(extra.toString());
                break;
        }
    }

    @Override
    public void onUseModuleString(HashMap<String, String> hashMap, String raw) {

    }
}
