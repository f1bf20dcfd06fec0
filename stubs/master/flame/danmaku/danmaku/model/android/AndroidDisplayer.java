// Stand-in for DanmakuFlameMaster (not on Maven Central): drawing settings holder.
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {

    public static class DisplayerConfig {
    }
}
