// Stand-in for DanmakuFlameMaster (not on Maven Central): a set of danmaku items.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    Collection<BaseDanmaku> getCollection();

    BaseDanmaku last();
}
