/*
 * Adds no behaviour of its own: it passes the spacing to GridDividerItemDecoration, which sets all
 * the offsets.
 */
package com.valvonor.bizhewan.ui.widget.space;

/**
 * 网格间距，与 GridDividerItemDecoration 相同：格子之间留 space（px），外边缘不留。
 */
public class GridSpaceItemDecoration extends GridDividerItemDecoration {

    public GridSpaceItemDecoration(int space) {
        super(space);
    }
}
