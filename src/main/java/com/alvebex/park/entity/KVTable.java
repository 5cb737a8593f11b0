/*
 * Holds one string key and its value; the session hook accepts a DaoSession and keeps nothing.
 */
package com.alvebex.park.entity;

import lombok.Getter;
import lombok.Setter;

/** A key-value row (table KVTABLE). */
@Getter
@Setter
public class KVTable {
    private String key;
    private String value;

    public KVTable(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void __setDaoSession(DaoSession daoSession) {
    }
}
