// Stand-in for MaterialIconView (net.steamcrafted, not served by any registry): an ImageView that shows a plain solid circle in place of a material icon.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {
    private static final int ICON_COLOR = 0xFF616161;
    private static final int ICON_SIZE_DP = 24;

    public MaterialIconView(Context context) {
        this(context, null);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getDrawable() == null) {
            int size = Math.round(ICON_SIZE_DP * context.getResources().getDisplayMetrics().density);
            ShapeDrawable placeholder = new ShapeDrawable(new OvalShape());
            placeholder.setIntrinsicWidth(size);
            placeholder.setIntrinsicHeight(size);
            placeholder.getPaint().setColor(ICON_COLOR);
            setImageDrawable(placeholder);
        }
    }
}
