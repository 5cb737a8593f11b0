/*
 * Manages invoice data in three places. Invoice headers and history live in local database tables
 * from AppDataManager's DAO session, and a comma-separated list of invoice emails lives in
 * AppDataManager's key-value store. Requests to the server go out through RxHttp. The email
 * helpers read and rewrite the whole stored string on each call, keeping the most recently
 * appended address first, and header queries treat header type 0 as all types. Each request is
 * bound to the top activity through CommonUtil, and its string response goes to a dedicated
 * consumer and error handler.
 */
package com.alvebex.park.manager;

import android.text.TextUtils;

import com.alvebex.core.manager.BaseManager;
import com.alvebex.park.entity.InvoiceHeader;
import com.alvebex.park.entity.InvoiceHeaderDao;
import com.alvebex.park.entity.InvoiceHistory;
import com.alvebex.park.entity.InvoiceHistoryDao;
import com.rxjava.rxlife.ObservableLife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppDataManager;
import unnamed.CommonUtil;
import unnamed.DelInvoiceHeaderErrorHandler;
import unnamed.DelInvoiceHeaderConsumer;
import unnamed.InvoiceHeaderConsumer;
import unnamed.InvoiceHeaderConsumer2;
import unnamed.InvoiceHeaderErrorHandler;
import unnamed.InvoiceHeaderErrorHandler2;
import unnamed.InvoiceHistoryConsumer;
import unnamed.InvoiceHistoryErrorConsumer;
import unnamed.ToPayOrderListConsumer;
import unnamed.UnpaidOrderErrorConsumer;
import unnamed.AppConfig;

/**
 * 发票控制类
 *
 */
public class InvoiceManager extends BaseManager {
	/**
	 * Set by the constructor; getInstance returns null until one is created.
	 */
	public static InvoiceManager instance;
	public static String KEY_INVOICE_EMAIL = "invoiceEmail";//邮箱key

	//自定义全局参数，发票类型 1=企业  2=个人
	public static int HEADER_TYPE_COMPANY = 1;
	public static int HEADER_TYPE_PERSON = 2;

	public InvoiceManager() {
		instance = this;
	}

	public static InvoiceManager getInstance() {
		return instance;
	}

	public final InvoiceHeaderDao getInvoiceHeaderDao2() {
		return AppDataManager.getInstance().getDaoSession().getInvoiceHeaderDao();
	}

	public final InvoiceHistoryDao getInvoiceHistoryDao2() {
		return AppDataManager.getInstance().getDaoSession().getInvoiceHistoryDao();
	}

	/**
	 * Rewrites the stored list so email comes first: stored "a@x,b@x" with email "b@x" becomes
	 * "b@x,a@x" after removal and reinsertion; a new address is prepended, and an empty store is
	 * replaced by email alone.
	 */
	public void appendInvoiceEmail(String email) {
		String temp = AppDataManager.getInstance().getV(InvoiceManager.KEY_INVOICE_EMAIL);

		// move the email to the front of the stored list
		if (!TextUtils.isEmpty(temp)) {
			String[] emailStr = temp.split(",");
			// Copied into an ArrayList because the Arrays.asList view is fixed-size and would
			// throw on remove or add.
			ArrayList arrayList = new ArrayList(Arrays.asList(emailStr));
			arrayList.remove(email);
			arrayList.add(0, email);
			email = StringUtils.join(arrayList.toArray(),",");
		}

		AppDataManager.getInstance().updateKV(InvoiceManager.KEY_INVOICE_EMAIL, email);
	}

	/**
	 * Delegates with type 0, which loadInvoiceHeaderByType treats as no filter.
	 */
	public List<InvoiceHeader> loadAllInvoiceHeader() {
		return loadInvoiceHeaderByType(0);
	}

	public InvoiceHeader loadDefaultHeader() {
		// Looks for the single header whose IsDefault is 1 and returns null when no row matches.
		return getInvoiceHeaderDao2().queryBuilder().where(InvoiceHeaderDao.Properties.IsDefault.eq(1)).unique();
	}

	/**
	 * Returns a new modifiable list on each call, empty when nothing is stored, so callers can
	 * change it without touching storage.
	 */
	public List<String> loadInvoiceEmail() {
		String emailStr = AppDataManager.getInstance().getV(InvoiceManager.KEY_INVOICE_EMAIL);

		if (TextUtils.isEmpty(emailStr)) {
			return new ArrayList<String>();
		} else {
			return new ArrayList<String>(Arrays.asList(emailStr.split(",")));
		}
	}

	/**
	 * Type 0 loads every header; any other value, e.g. HEADER_TYPE_COMPANY (1), filters on the
	 * HeaderType column and may give an empty list.
	 */
	public List<InvoiceHeader> loadInvoiceHeaderByType(int headerType) {
		if (headerType == 0) {
			return getInvoiceHeaderDao2().loadAll();
		}

		List<InvoiceHeader> allInvoiceHeader = getInvoiceHeaderDao2().queryBuilder().where(InvoiceHeaderDao.Properties.HeaderType.eq(headerType)).list();
		return allInvoiceHeader;
	}

	public List<InvoiceHistory> loadInvoiceHistory() {
		List<InvoiceHistory> allInvoiceOrder = getInvoiceHistoryDao2().loadAll();
		return allInvoiceOrder;
	}

	/**
	 * Round-trips through loadInvoiceEmail: drops the first matching address and stores the rest
	 * joined with commas, which becomes an empty string once the last address is removed.
	 */
	public void removeInvoiceEmail(String email) {
		List<String> temp = loadInvoiceEmail();
		temp.remove(email);
		AppDataManager.getInstance().updateKV(InvoiceManager.KEY_INVOICE_EMAIL, StringUtils.join(temp.toArray(),","));
	}

	/**
	 * Posts every header field as JSON to the modify or add URL; headerId is added only when
	 * isModify is true, so an add request omits it.
	 */
	public void tryRequestAddOrModifyInvoiceHeader(InvoiceHeader header, boolean isModify) {
		((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(isModify ? AppConfig.getModifyInvoiceHeaderUrl() : AppConfig.getAddInvoiceHeaderUrl())
				.add("companyAddress", header.getCompanyAddress())
				.add("companyBank", header.getCompanyBank())
				.add("companyBankNo", header.getCompanyBankNo())
				.add("companyEin", header.getCompanyEin())
				.add("companyName", header.getCompanyName())
				.add("headerId", header.getHeaderId(), isModify)
				.add("headerType", header.getHeaderType())
				.add("isDefault", header.getIsDefault())
				.add("remark", header.getRemark())
				.tag(String.class, "InvoiceManager.tyrRequestAddOrModifyInvoiceHeader")
				.asString()))
				.subscribe(new InvoiceHeaderConsumer2(this), InvoiceHeaderErrorHandler2.instance);
	}

	/**
	 * Sends headerId in a JSON body; the success and error handlers are shared singletons.
	 */
	public void tryRequestDelInvoiceHeader(String headerId) {
		((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getDeleteInvoiceHeaderUrl())
				.add("headerId", headerId)
				.tag(String.class, "InvoiceManager.tryRequestDelInvoiceHeader")
				.asString()))
				.subscribe(DelInvoiceHeaderConsumer.INSTANCE, DelInvoiceHeaderErrorHandler.instance);
	}

	/**
	 * Requests the given page of invoice history with invoiceType 1 and 10 rows per page; the
	 * consumer is built with this manager and the page number.
	 */
	public void tryRequestInvoiceHistoryList(int page) {
		((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getInvoiceHistoryListUrl())
				.add("invoiceType", 1)
				.add("page", page)
				.add("pageSize", 10)
				.tag(String.class, "InvoiceManager.tryRequestInvoiceHistoryList")
				.asString()))
				.subscribe(new InvoiceHistoryConsumer(this,page), InvoiceHistoryErrorConsumer.instance);
	}

	/**
	 * Uses pages of 20 rows; temPlateNumber=1 is sent only when isTemp is true, and both the
	 * success and error consumers receive pageNo and isTemp.
	 */
	public void tryRequestToPayOrderList(int orderQueryType, int pageNo,boolean isTemp) {
		((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getInvoicePageListUrl())
				.add("orderQueryType", orderQueryType)
				.add("pageNo", pageNo)
				.add("pageSize", 20)
				.add("temPlateNumber",1,isTemp)
				.tag(String.class, "InvoiceManager.tryRequestToPayOrderList")
				.asString()))
				.subscribe(new ToPayOrderListConsumer(pageNo, isTemp), new UnpaidOrderErrorConsumer(pageNo, isTemp));
	}

	/**
	 * Fetches invoice headers with no body parameters; the consumer receives this manager.
	 */
	public void tyrRequestInvoiceHeaderList() {
		((ObservableLife<String>) CommonUtil.bindToTopActivity(RxHttp.postJson(AppConfig.getInvoiceHeaderListUrl())
				.tag(String.class, "InvoiceManager.tyrRequestInvoiceHeader")
				.asString()))
				.subscribe(new InvoiceHeaderConsumer(this), InvoiceHeaderErrorHandler.INSTANCE);
	}
}
