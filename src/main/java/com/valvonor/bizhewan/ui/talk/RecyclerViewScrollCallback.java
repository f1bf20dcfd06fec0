/*
 * Receives a RecyclerView's scroll offsets and scroll-state changes, which TalkCommentFragment
 * forwards to its host activity.
 */
package com.valvonor.bizhewan.ui.talk;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewScrollCallback {
    void onCommentScrolled(RecyclerView recyclerView, int dx, int dy);

    void onCommentScrollStateChanged(RecyclerView recyclerView, int newState);
}
