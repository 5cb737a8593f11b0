package pl.droidsonroids.gif;

/** Stand-in for gif-drawable's AnimationListener (native library, not run here): told when a loop ends. */
public interface AnimationListener {
    void onAnimationCompleted();
}
