/*
 * Turns a pick in the role-choice popup into a move to SpeechActivity. The book and module context
 * held by RoleChoicesActivity is copied into the intent, and this screen then closes.
 */
package com.galveren.ienglish.speech.activity;

import android.content.Intent;

import com.galveren.flippedjxb.pop.ChoicePopupWindow;

class RoleChoiceItemClickListener implements ChoicePopupWindow.PopOnItemClickListener {

    final RoleChoicesActivity activity;

    RoleChoiceItemClickListener(RoleChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        // position indexes learnMenu, so the popup's items must be listed in the same order as
        // that list.
        String str = activity.learnMenu.get(position);
        // Picking the 对话 entry does nothing here: no intent is sent and this activity stays open.
        if (!str.equals(
                "对话")) {
            Intent intent = new Intent(activity,
                    SpeechActivity.class);
            intent.putExtra("classFilePath",
                    activity.classFilePath);
            intent.putExtra("averUrl",
                    activity.averUrl);
            intent.putExtra("type",
                    activity.type);
            intent.putExtra("bookId",
                    activity.bookId);
            intent.putExtra("bookSn",
                    activity.bookSn);
            // The chosen menu text goes as "action", and the whole learnMenu list goes too, so
            // SpeechActivity receives the same menu entries.
            intent.putExtra("action", str);
            intent.putExtra("module",
                    activity.module);
            intent.putExtra("vmainUrl",
                    activity.vmainUrl);
            intent.putExtra("dateUrl",
                    activity.dateUrl);
            intent.putExtra("moduleName",
                    activity.moduleName);
            intent.putStringArrayListExtra("learnMenu",
                    activity.learnMenu);
            activity.startActivity(intent);
            // Finishing after startActivity replaces this screen instead of leaving it under
            // SpeechActivity.
            activity.finish();
        }
    }
}
