/*
 * Ties a manager's EventBus subscription to the app lifecycle: onAppStart registers it on the
 * default bus and onAppTerminate unregisters it, unless registration was switched off beforehand.
 */
package com.alvebex.core.manager;

import com.alvebex.core.event.UserLogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseManager implements Manager{

	/** 是否注册EventBus，默认注册 */
    private boolean registerEventBus = true;
    
	/**
     * 返回属否自动注册eventBus
     * @return true:在EventBus中注册
     */
    public final boolean isRegisterEventBus() {
        return registerEventBus;
    }
    
	@Override
    public void onAppStart() {
        if (!registerEventBus) {
            return;
        }
        // EventBus registration requires at least one @Subscribe method; the empty UserLogoutEvent
        // handler below gives every subclass one.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onAppTerminate() {
        if (!registerEventBus) {
            return;
        }
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * 用户退出认证事件接收
     *
     * @param event 用户退出认证事件
     */
    @Subscribe
    public void onEvent(UserLogoutEvent event) {
    }
    
    /** 控制是否在onAppStart中自动注册eventBus */
	public final void setRegisterEventBus(boolean registerEventBus) {
		// Set this before onAppStart; changing it later also changes whether onAppTerminate
		// unregisters.
		this.registerEventBus = registerEventBus;
	}
}
