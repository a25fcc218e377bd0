// Stand-in for Shutterbug's FetchableImageView, which no registry serves: an ImageView that
// ShutterbugManager.download(url, view) fills.
package com.applidium.shutterbug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FetchableImageView extends ImageView {
    public FetchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
