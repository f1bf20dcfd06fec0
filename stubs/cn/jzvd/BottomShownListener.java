// Stand-in for the player fork's cn.jzvd.BottomShownListener, which the served
// cn.jzvd:jiaozivideoplayer 7.7.0 lacks: told when the player's bottom control bar shows or hides.
// The project's JzvdStdRound calls it.
package cn.jzvd;

public interface BottomShownListener {
    void onChanged(boolean isShow);
}
