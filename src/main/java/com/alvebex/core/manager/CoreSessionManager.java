/*
 * Holds login state in two public static fields that static getters read. The certificated flag is
 * stored separately and is not derived from whether certificate is null.
 */
package com.alvebex.core.manager;

import com.alvebex.core.Certificate;

/**
 * 用户信息管理
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class CoreSessionManager extends BaseManager{

    /** 用户登录信息 */
    public static Certificate certificate;

    /**
     * 是否通过认证
     * @return true:已经通过认证
     */
    public static boolean isCertificated() {
        return certificated;
    }

    /**
     * 获取用户登录信息
     * @return 用户登录信息
     */
    public static Certificate getCertificate() {
        return certificate;
    }

    /** 是否通过认证 */
    public static boolean certificated;
}
