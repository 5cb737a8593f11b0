package com.alvebex.core;

import java.io.Serializable;

/**
 * Extends Serializable, so any field an implementation adds must also be serializable, or
 * serializing it fails.
 */
public interface Certificate extends Serializable {

	/**
	 * 密码
	 * 
	 * @return
	 */
	public String getPassword();

	/**
	 * 用户ID
	 * 
	 * @return
	 */
	public String getUserId();

	/**
	 * 用户Token
	 */
	public String getToken();

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password);

	/**
	 * @param userId
	 *            the userID to set
	 */
	public void setUserId(String userId);

	/**
	 * @param token
	 *            the token to set
	 */
	public void setToken(String token);

}
