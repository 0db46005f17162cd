// Stand-in for the UniversalVideoView library's video view (not served): the platform VideoView,
// driven by the stand-in UniversalMediaController.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private UniversalMediaController controller;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCompletionListener(mp -> {
            if (controller != null) {
                controller.setPlaying(false);
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
    }

    @Override
    public void start() {
        super.start();
        if (controller != null) {
            controller.setPlaying(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) {
            controller.setPlaying(false);
        }
    }
}
