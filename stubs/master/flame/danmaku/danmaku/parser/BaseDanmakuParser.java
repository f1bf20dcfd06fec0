// Stand-in for DanmakuFlameMaster (not on Maven Central): supplies the first items of a view.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        return parse();
    }
}
