/*
 * Reads stored messages from the greenDAO session held by AppDataManager and sends message-list
 * and mark-read requests tied to the top activity's lifecycle. The constructor throws if an
 * instance already exists, so only one can be built and getInstance returns it afterwards.
 * Response handling lives in MsgListConsumer and SetReadConsumer, which receive this manager.
 */
package com.alvebex.park.manager;

import com.alvebex.core.manager.BaseManager;
import com.alvebex.park.entity.Msg;
import com.alvebex.park.entity.MsgDao;
import com.rxjava.rxlife.ObservableLife;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppConfig;
import unnamed.AppDataManager;
import unnamed.CommonUtil;
import unnamed.MsgErrorHandler;
import unnamed.MsgListConsumer;
import unnamed.MsgListErrorConsumer;
import unnamed.SetReadConsumer;

/**
 * 系统消息管理
 */
public class MsgManager extends BaseManager {
    public static MsgManager instance;

    public static MsgManager getInstance() {
        return instance;
    }

    public MsgManager() {
        // A second construction fails instead of replacing the shared instance.
        if (instance != null) {
            throw new RuntimeException("using getInstance");
        }
        instance = this;
    }

    public MsgDao getMsgDao() {
        // The DAO is fetched from the session on each call instead of being cached.
        return AppDataManager.getInstance().getDaoSession().getMsgDao();
    }

    public List<Msg> loadAll() {
        return getMsgDao().loadAll();
    }

    public boolean hasUnread() {
        QueryBuilder<Msg> builder = getMsgDao().queryBuilder();
        // Unread means ReadStatus equals 0; an empty table gives a count of 0 and so false.
        long count = builder.where(MsgDao.Properties.ReadStatus.eq(0)).count();
        return count > 0;
    }

    /**
     * Page size is fixed at 20, and pageNo is handed to both consumers so they know which page the
     * result or failure belongs to.
     */
    public void tryRequestMsgList(final int pageNo) {
        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getMsgListUrl())
                .add("userId", JSecurityManager.getCurrentLoginUser().getUserId())
                .add("pageNo", pageNo)
                .add("pageSize", 20)
                .tag(String.class, "MsgManager.tryRequestMsgList")
                .asString()))
                .subscribe(new MsgListConsumer(MsgManager.this, pageNo), new MsgListErrorConsumer(pageNo));
    }

    /**
     * An id of 0 leaves messageId out of the body, so only userId is sent.
     */
    public void tryRequestSetRead(long id) {
        ((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getReadMessageUrl())
                .add("messageId", id, id != 0)
                .add("userId", JSecurityManager.getCurrentLoginUser().getUserId())
                .tag(String.class, "MsgManager.tryRequestSetRead")
                .asString()))
                .subscribe(new SetReadConsumer(this), MsgErrorHandler.INSTANCE);
    }
}
