// Rewrites the android.support references of an AAR to androidx (jetifier-processor from Maven Central).
// usage: java -cp 'target/jetifier/*' build-tools/Jetify.java IN.aar OUT.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

public class Jetify {
  public static void main(String[] args) {
    Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
        false, false, false, false, true, null);
    p.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
  }
}
