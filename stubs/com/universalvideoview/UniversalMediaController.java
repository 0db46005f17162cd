// Stand-in for the UniversalVideoView library's media controller (not served): a single
// play/pause button for the stand-in UniversalVideoView.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class UniversalMediaController extends FrameLayout {
    private final ImageButton playPause;
    private UniversalVideoView player;
    private boolean playing;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playPause = new ImageButton(context);
        playPause.setImageResource(android.R.drawable.ic_media_play);
        playPause.setOnClickListener(v -> {
            if (player != null) {
                if (playing) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
    }

    void setPlaying(boolean playing) {
        this.playing = playing;
        playPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
