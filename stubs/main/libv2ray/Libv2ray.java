// Stand-in for libv2ray's entry points (the proxy core library): the core's environment and new core controllers.
package libv2ray;

public abstract class Libv2ray {
    /** Where a real core finds its data files; the stand-in needs none and only keeps it. */
    public static volatile String assetDir;

    public static void initCoreEnv(String dir) {
        assetDir = dir;
    }

    public static CoreController newCoreController(CoreCallbackHandler callback) {
        return new CoreController(callback);
    }
}
