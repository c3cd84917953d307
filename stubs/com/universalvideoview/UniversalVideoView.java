// Stand-in for the UniversalVideoView library, which no registry serves: a layout-inflatable
// video view that hands playback on to android.widget.VideoView.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
