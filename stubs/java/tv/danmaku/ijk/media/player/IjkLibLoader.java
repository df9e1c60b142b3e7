package tv.danmaku.ijk.media.player;

// Plain stand-in for ijkplayer's native library loader (the engine isn't served): only what the
// app calls.
public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
