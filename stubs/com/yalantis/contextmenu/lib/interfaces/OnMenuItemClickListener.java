// Stand-in for context-menu-android's OnMenuItemClickListener (not served by any registry): told which menu row was clicked.
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
