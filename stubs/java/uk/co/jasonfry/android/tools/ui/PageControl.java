// Stand-in for jasonfry's PageControl, which no registry serves: one dot per page in a row, the
// current page's dot selected and lighter.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PageControl extends LinearLayout {
    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
    }

    public void setCurrentPage(int currentPage) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setSelected(i == currentPage);
            dot.setBackgroundColor(i == currentPage ? Color.WHITE : Color.GRAY);
        }
    }
}
