/*
 * Gives access to the local parking-record table through the DAO of AppDataManager's session, and
 * seeds that table once on app start. Seeding runs only while the key-value flag initDone.Record
 * is not the string "true", and it sets that flag afterwards.
 */
package com.alvebex.park.manager;

import com.alvebex.core.manager.BaseManager;
import com.alvebex.park.entity.Record;
import com.alvebex.park.entity.RecordDao;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppDataManager;

/**
 * 停车记录
 */

public class RecordManager extends BaseManager {
    public static RecordManager instance;

    /**
     * Each construction replaces the static instance; unlike PermissionManager there is no guard.
     */
    public RecordManager() {
        instance = this;
    }

    public static RecordManager getInstance() {
        return instance;
    }

    public RecordDao getDao() {
        return AppDataManager.getInstance().getDaoSession().getRecordDao();
    }

    public List<Record> loadAll() {
        return getDao().loadAll();
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        // Any other value, a missing one included, leads to seeding.
        if ("true".equals(AppDataManager.getInstance().getV("initDone.Record"))) {
            // 本地数据初始化,需要一个规划。
        } else {
            List<Record> list = new ArrayList<>();

            Record entity = new Record();
            entity.setOrderId("10015620210402024");
            entity.setParkName("芥云桥一号停车场");
            entity.setAreaName("芥云桥一号停车场");
            entity.setTcKssj("2021-04-02 11:05:21");
            entity.setTcJssj("2021-04-02 11:25:31");
            entity.setTcsc("00:20:10");
            entity.setYsje(10.00);
            entity.setYhje(0.00);
            entity.setZfje(10.00);
            entity.setBillRateName("通用规则");
            entity.setSfyName("王明");
            entity.setSpaceCode("024");
            entity.setPlateNo("津HZ5219");
            entity.setOrderStatus("待缴费");
            entity.setOwerId(JSecurityManager.OWNER_ID);
            list.add(entity);


            // The table is cleared before the one sample record goes in, so seeding leaves exactly
            // that record. The flag is written only after the insert, so a failed insert lets the
            // next start retry.
            getDao().deleteAll();
            getDao().insertOrReplaceInTx(list);
            AppDataManager.getInstance().updateKV("initDone.Record","true");
        }
    }
}
