package com.alvebex.core.manager;

/**
 * Manager类，用来管理资源的分配和释放。
 *
 */
@SuppressWarnings("unused")
public interface Manager {

    /** App开始调用 */
    void onAppStart();

    /** App结束调用 */
    void onAppTerminate();
}
