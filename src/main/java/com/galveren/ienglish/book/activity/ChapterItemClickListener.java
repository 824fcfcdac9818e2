/*
 * Handles a tap on a catalog entry. It leaves continuous-reading mode when needed, marks the entry
 * as selected, closes the catalog and turns the pager to the first page of that chapter.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.flippedjxb.sdk.data.BookInfoState;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final BookContentActivity activity;

    ChapterItemClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Swiping is turned back on before the jump, whatever mode was active.
        activity.pager.setScrollble(true);
        // The read state is reset, playback stopped and a cancel toast shown only in CONCATEREADE
        // mode and only while the player state is not 1.
        if (BookContentActivity.readMode == BookInfoState.CONCATEREADE && MediaPlayerHelp.getState() != 1) {
            activity.speechView.resetReadState();
            MediaPlayerHelp.stop();
            FlippedjxbUtils.showToast(activity, "已取消连读模式", Toast.LENGTH_SHORT);
        }
        activity.catalogAdapter.notifyDataSetChanged();
        activity.catalogAdapter.setSelectedIndex(position);
        activity.catalogView.dismiss();
        activity.catalogPosition = position;
        // unitList holds each chapter's start page as text, counted without the cover pages. For
        // example, a start of "10" with 2 cover pages selects pager item 12.
        activity.pager.setCurrentItem(Integer.parseInt(activity.unitList.get(position))
                + activity.bookInfo.getCoverPageTotal());
    }
}
