/*
 * Invoice flows reached from MyInvoiceFragment: adding, editing and deleting invoice headers,
 * picking paid orders, form checks, saved e-mail addresses, history, detail with its PDF and
 * orders, re-send and re-open. Every test starts from a fresh user via OrderTest.loginFresh, whose
 * four paid orders toInvoice waits for; issueInvoice builds on toInvoice to leave one invoice in
 * the history. The h1600dp qualifier gives a tall screen, so long forms and lists fit and more
 * rows exist as children for row, screen and click to reach.
 */
package com.alvebex.park;

import static com.alvebex.park.OrderTest.find;
import static com.alvebex.park.OrderTest.loginFresh;
import static com.alvebex.park.OrderTest.row;
import static com.alvebex.park.OrderTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.fragment.invoice.MyInvoiceFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

/** I1–I8: invoices for paid orders, their headers and e-mail addresses, history, detail, re-send, re-open. */
@Config(qualifiers = "h1600dp")
public class InvoiceTest extends AppTest {

    /**
     * I3: headers start empty, then a company header (made default) and a personal one are added,
     * the personal one is edited and then deleted.
     */
    @Test
    public void headersAddEditAndDelete() { // I3
        loginFresh(backend);
        click(view(open(MyInvoiceFragment.class), "rll_2"));
        ActionbarActivity list = next(ActionbarActivity.class);
        RecyclerView rv = (RecyclerView) view(list, "rl_header");
        waitUntil("no header yet", () -> view(list, "tv_empty").getVisibility() == View.VISIBLE);
        click(view(list, "rtv_add"));
        ActionbarActivity add = next(ActionbarActivity.class);
        type(view(add, "et_name"), "天津云停科技有限公司");
        type(view(add, "et_sh"), "9112-0000");
        // Shown dialogs are counted before the click; an unchanged count afterwards shows that the
        // bad tax number was refused in the form and nothing was sent.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(view(add, "rtv_add"));
        assertEquals("请填写正确的纳税人识别号", toast());
        assertEquals("nothing sent", dialogs, ShadowDialog.getShownDialogs().size());
        type(view(add, "et_sh"), "91120000MA05TY1X2Q");
        click(view(add, "switch_default"));
        waitOutCache();
        click(view(add, "rtv_add"));
        // Both the success toast and the new row are needed, as the list reloads after the toast.
        waitUntil("the company header", () -> "添加成功".equals(toast()) && rv.getAdapter().getItemCount() == 1);
        click(view(list, "rtv_add"));
        ActionbarActivity person = next(ActionbarActivity.class);
        // A personal header needs only a name, so no tax number is typed.
        click(view(person, "tv_type_person"));
        type(view(person, "et_person_name"), "李四");
        waitOutCache();
        click(view(person, "rtv_add"));
        waitUntil("the personal header", () -> rv.getAdapter().getItemCount() == 2);
        pass(100);
        assertTrue(screen(rv).contains("91120000MA05TY1X2Q"));
        // OrderTest.row picks the row showing the text; tapping its layout opens the edit form
        // already filled in.
        click(view(row(rv, "李四"), "layout"));
        ActionbarActivity edit = next(ActionbarActivity.class);
        assertEquals("李四", text(view(edit, "et_person_name")));
        type(view(edit, "et_person_name"), "李四四");
        waitOutCache();
        click(view(edit, "rtv_add"));
        // pass(20) inside the condition advances the main looper on each poll, so the list refresh
        // that follows the toast can run.
        waitUntil("the edited header", () -> {
            pass(20);
            return "修改成功".equals(toast()) && screen(rv).contains("李四四");
        });
        waitOutCache();
        click(view(row(rv, "李四四"), "rtv_del"));
        // Deleting asks for confirmation in a sheet; tv_right confirms.
        click(view(sheet(), "tv_right"));
        waitUntil("the header deleted", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(screen(rv).contains("天津云停科技有限公司"));
    }

    /**
     * I1, I2, I4: one order is invoiced first, then the remaining three, reusing an e-mail saved
     * by the first request.
     */
    @Test
    public void invoiceForPickedThenAllOrdersWithASavedMail() { // I1, I2, I4
        loginFresh(backend);
        ActionbarActivity orders = toInvoice();
        RecyclerView rv = (RecyclerView) view(orders, "rl_order");
        // The temporary-plate list is opened and checked for its one order; the assertions that
        // follow use the main order list.
        click(view(orders, "rll_short"));
        RecyclerView temporary = (RecyclerView) view(next(ActionbarActivity.class), "rl_order");
        waitUntil("the temporary plate's order", () -> temporary.getAdapter().getItemCount() == 1);
        click(view(rv.getChildAt(0), "rll_layout"));
        assertEquals("1", text(view(orders, "tv_total_count")));
        // The first order costs 13.00. The other three total 34.00, so all four come to 47.00, the
        // sum that historyDetailPdfAndOrders expects.
        assertEquals("13.00", text(view(orders, "tv_total_price")));
        click(view(orders, "rtv_next"));
        ActionbarActivity form = next(ActionbarActivity.class);
        assertEquals("共 1 张，查看详情", text(view(form, "tv_arrow")));
        click(view(form, "tv_arrow"));
        ActionbarActivity preview = next(ActionbarActivity.class);
        waitUntil("the preview", () -> text(view(preview, "tv_count")).equals("发票总数 1 张"));
        click(view(form, "iv_email_list"));
        // No address has been saved yet, so opening the list only toasts.
        assertEquals("未保存邮箱", toast());
        type(view(form, "et_name"), "天津云停科技有限公司");
        type(view(form, "et_sh"), "91120000MA05TY1X2Q");
        // An address without a dot in the domain is refused before any request, as the dialog
        // count shows.
        type(view(form, "et_email"), "fp@example");
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(view(form, "rtv_add"));
        assertEquals("请填写正确的电子邮箱", toast());
        assertEquals("nothing sent", dialogs, ShadowDialog.getShownDialogs().size());
        type(view(form, "et_email"), "fp@example.com");
        waitOutCache();
        click(view(form, "rtv_add"));
        // After submitting, the form closes and the list reloads with 3 orders left (4 minus the
        // one invoiced).
        waitUntil("the request made", () -> form.isFinishing() && rv.getAdapter().getItemCount() == 3);
        assertEquals("提交成功", text(view(next(ActionbarActivity.class), "tv_bingo")));
        click(view(orders, "tv_check2"));
        waitUntil("all orders picked", () -> text(view(orders, "tv_total_price")).equals("34.00"));
        assertEquals("3", text(view(orders, "tv_total_count")));
        click(view(orders, "rtv_next"));
        ActionbarActivity all = next(ActionbarActivity.class);
        click(view(all, "tv_type_person"));
        type(view(all, "et_person_name"), "李四");
        click(view(all, "iv_email_list"));
        RecyclerView mails = (RecyclerView) view(sheet(), "rv_email");
        pass(100);
        // The address submitted above is now saved; picking it fills the e-mail field.
        click(view(row(mails, "fp@example.com"), "layout"));
        assertEquals("fp@example.com", text(view(all, "et_email")));
        click(view(all, "iv_email_list"));
        pass(100);
        // Deleting the only saved address makes the list empty again.
        click(view(row((RecyclerView) view(sheet(), "rv_email"), "fp@example.com"), "tv_del"));
        click(view(all, "iv_email_list"));
        assertEquals("未保存邮箱", toast());
        waitOutCache();
        click(view(all, "rtv_add"));
        // With every order invoiced, the order list shows its empty view.
        waitUntil("all orders invoiced", () -> all.isFinishing() && view(orders, "tv_empty").getVisibility() == View.VISIBLE);
    }

    /**
     * I5, I6: the detail of the issued request shows two invoices, the total of all four orders,
     * the tax number and the order count. It opens the PDF and the four invoiced orders.
     */
    @Test
    public void historyDetailPdfAndOrders() { // I5, I6
        RecyclerView history = issueInvoice();
        click(view(row(history, "已开票"), "layout"));
        ActionbarActivity detail = next(ActionbarActivity.class);
        waitUntil("the invoices", () -> text(view(detail, "tv_invoice_count")).equals("2"));
        String shown = screen(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("47.00") && shown.contains("91120000MA05TY1X2Q") && shown.contains("含 4 笔订单")
                && shown.contains("fp@example.com"));
        click(view(detail, "tv_electronic_arrow"));
        ActionbarActivity pdf = next(ActionbarActivity.class);
        pass(300);
        waitUntil("the PDF", () -> {
            // OrderTest.find searches the window's views by class, since the pager has no id to
            // look up.
            RemotePDFViewPager pager = find(pdf.getWindow().getDecorView(), RemotePDFViewPager.class);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 1;
        });
        click(view(detail, "cl_count"));
        RecyclerView orders = (RecyclerView) view(next(ActionbarActivity.class), "rl_order");
        waitUntil("the invoiced orders", () -> orders.getAdapter().getItemCount() == 4);
        pass(100);
        assertTrue(screen(orders).contains("订单编号：10015620"));
    }

    /**
     * I7, I8: re-send to a new address, then re-open the invoice with a personal header, which
     * marks the first one as no longer valid.
     */
    @Test
    public void resendAndReopenWithTheOtherHeader() { // I7, I8
        RecyclerView history = issueInvoice();
        click(view(row(history, "已开票"), "layout"));
        ActionbarActivity detail = next(ActionbarActivity.class);
        click(view(detail, "rtv_re_send"));
        ActionbarActivity resend = next(ActionbarActivity.class);
        assertEquals("fp@example.com", text(view(resend, "et_email")));
        type(view(resend, "et_email"), "cw@example");
        click(view(resend, "rtv_add"));
        // Here the bad address goes out and the refusal toast is awaited, unlike the form checks
        // earlier.
        waitUntil("the server's refusal", () -> "请填写正确的电子邮箱".equals(toast()));
        type(view(resend, "et_email"), "cw@example.com");
        click(view(resend, "rtv_add"));
        waitUntil("re-sent", () -> resend.isFinishing());
        assertEquals("重发发票成功", text(view(next(ActionbarActivity.class), "tv_bingo")));
        // Returning from the success screen reloads the detail; it must show the two invoices
        // again before re-open is tapped.
        waitUntil("the detail loaded", () -> text(view(detail, "tv_invoice_count")).equals("2"));
        click(view(detail, "rtv_re_open"));
        ActionbarActivity reopen = next(ActionbarActivity.class);
        assertEquals("天津云停科技有限公司", text(view(reopen, "et_name")));
        click(view(reopen, "tv_type_person"));
        click(view(reopen, "iv_person_name_list"));
        // The fresh user has no personal header, so the add button in the header sheet is used to
        // create one.
        waitUntil("the header sheet", () -> dialog().findViewById(id("rv_header")) != null);
        click(view(sheet(), "rtv_add"));
        ActionbarActivity add = next(ActionbarActivity.class);
        type(view(add, "et_person_name"), "李四");
        waitOutCache();
        click(view(add, "rtv_add"));
        waitUntil("the header added", () -> add.isFinishing());
        click(view(reopen, "iv_person_name_list"));
        waitUntil("the saved header", () -> dialog().findViewById(id("rv_header")) != null
                && ((RecyclerView) dialog().findViewById(id("rv_header"))).getAdapter().getItemCount() == 1);
        pass(100);
        click(view(row((RecyclerView) view(sheet(), "rv_header"), "李四"), "layout"));
        assertEquals("李四", text(view(reopen, "et_person_name")));
        waitOutCache();
        click(view(reopen, "rtv_add"));
        waitUntil("re-opened", () -> reopen.isFinishing());
        assertEquals("重开发票", text(view(next(ActionbarActivity.class), "tv_title")));
        // Re-opening adds a second entry to the history, and the first one is marked invalid.
        waitUntil("the new invoice in the history", () -> history.getAdapter().getItemCount() == 2);
        pass(100);
        assertTrue(screen(history).contains("已失效"));
    }

    /** The orders that can be invoiced, from the invoice screen, once loaded. */
    private static ActionbarActivity toInvoice() {
        // rll_1 leads to the orders that can be invoiced; the fresh user has four. pass(100) lets
        // the rows lay out before callers click them.
        click(view(open(MyInvoiceFragment.class), "rll_1"));
        ActionbarActivity orders = next(ActionbarActivity.class);
        RecyclerView rv = (RecyclerView) view(orders, "rl_order");
        waitUntil("the paid orders", () -> rv.getAdapter().getItemCount() == 4);
        pass(100);
        return orders;
    }

    /** A fresh user's invoice for all its orders to a company by e-mail, shown in the history. */
    private RecyclerView issueInvoice() {
        loginFresh(backend);
        ActionbarActivity orders = toInvoice();
        // Picks all four orders; the count shown confirms the pick before moving on.
        click(view(orders, "iv_check2"));
        waitUntil("all orders picked", () -> text(view(orders, "tv_total_count")).equals("4"));
        click(view(orders, "rtv_next"));
        ActionbarActivity form = next(ActionbarActivity.class);
        type(view(form, "et_name"), "天津云停科技有限公司");
        type(view(form, "et_sh"), "91120000MA05TY1X2Q");
        type(view(form, "et_email"), "fp@example.com");
        click(view(form, "rtv_add"));
        waitUntil("the request made", () -> form.isFinishing());
        // rtv_price_ensure on the success screen leads to the invoice history.
        click(view(next(ActionbarActivity.class), "rtv_price_ensure"));
        RecyclerView history = (RecyclerView) view(next(ActionbarActivity.class), "rl_history");
        waitUntil("the history", () -> history.getAdapter().getItemCount() == 1);
        pass(100);
        return history;
    }
}
