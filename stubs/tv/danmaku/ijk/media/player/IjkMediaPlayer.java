/*
 * Stand-in for the native player library: its native code cannot run here, and the app plays its
 * videos through VideoView, so loading and profiling do nothing.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
