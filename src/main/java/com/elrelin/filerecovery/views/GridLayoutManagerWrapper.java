package com.elrelin.filerecovery.views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

// The grid layout manager used by the album and file lists.
public class GridLayoutManagerWrapper extends GridLayoutManager {

    public GridLayoutManagerWrapper(Context context, int spanCount) {
        super(context, spanCount);
    }
}
