/*
 * Walks through a two-image guide overlay. A tap on a view tagged "1" shows the second image and
 * retags the view "2". The next tap removes the overlay and records guide_first in the cache.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;
import android.widget.ImageView;

import com.galveren.ienglish.book.R;

class GuideClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    GuideClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        // The view must already carry a tag before the first tap.
        if (v.getTag().equals("1")) {
            ((ImageView) v).setImageResource(R.drawable.ienglish_img_navigate2);
            v.setTag("2");
        } else {
            activity.rootLayout.removeView(v);
            activity.cache.put("guide_first", "hasShow");
        }
    }
}
