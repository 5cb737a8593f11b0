/*
 * Declares one back-press callback that reports its outcome as a boolean.
 */
package unnamed;

public interface OnBackPressedListener {

    /**
     * 返回事件
     */
    boolean onBackPressed();
}
