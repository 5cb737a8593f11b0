/*
 * Carries a logout notice: the affected certificate, whether stored credentials should be cleared,
 * and an optional code and message set through chaining setters.
 */
package com.alvebex.core.event;

import com.alvebex.core.Certificate;
import com.alvebex.core.manager.CoreSessionManager;

/**
 * 用户退出认证事件
 *
 */
public class UserLogoutEvent extends BaseEvent {
	
	/** 退出认证代码 */
	private int code = -1;
	/** 退出消息 */
	private String message;
	/** 用户登录信息 */
	private Certificate user;
	/** 是否清除设备内用户认证信息 */
	private boolean clearCertificate;
	
	public UserLogoutEvent(boolean clearCertificate) {
		super();
		// Takes whatever certificate CoreSessionManager holds when the event is built, not when it
		// is delivered.
		this.user = CoreSessionManager.getCertificate();
		this.clearCertificate = clearCertificate;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Certificate getUser() {
		return user;
	}
	
	public UserLogoutEvent(Certificate user) {
        super();
        this.user = user;
    }
	
	public UserLogoutEvent(Certificate user, boolean clearCertificate) {
        super();
        this.user = user;
        this.clearCertificate = clearCertificate;
    }

	public boolean isClearCertificate() {
		return clearCertificate;
	}

	/**
	 * Returns this so calls chain, e.g. new UserLogoutEvent(true).setCode(1).setMessage(msg); if
	 * setCode is never called, code stays -1.
	 */
	public UserLogoutEvent setCode(int code) {
		this.code = code;
		return this;
	}

	public UserLogoutEvent setMessage(String message) {
		this.message = message;
		return this;
	}
}
