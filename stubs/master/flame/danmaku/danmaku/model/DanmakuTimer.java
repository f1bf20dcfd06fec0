// Stand-in for DanmakuFlameMaster (not on Maven Central): the play clock handed to DrawHandler.Callback.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
