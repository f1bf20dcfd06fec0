/*
 * A lazy-loaded fragment that only supplies the comment layout; its view setup and data loading do
 * nothing.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.view.View;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;

public class GameCommentFragment extends BaseLazyFragment {

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_game_comment;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void loadData() {

    }
}
