package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.androidquery.AQuery;
import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.core.manager.DeviceManager;
import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.activity.LoginActivity;
import com.alvebex.park.activity.WebViewActivity;
import com.alvebex.park.entity.InvoiceHeader;
import com.alvebex.park.entity.SharePark;
import com.alvebex.park.entity.ShareParkSpace;
import com.alvebex.park.entity.Web;
import com.alvebex.park.tj.R;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class ActivityUtil {
	/**
	 * Scheme shared by appendCTFOURL, createCTFOURL, isComponentURL and go; the "+ 3" used with
	 * its length elsewhere skips the "://" after it.
	 */
	public static final String CFSCHAME = "ctfo";

	/**
	 * Last keyboard height reported by attachSoftInput, already corrected for the navigation bar
	 * when keyboardVisible is true.
	 */
	public int keyboardHeight = 0;
	/**
	 * True when the latest layout pass measured a keyboard height different from the previous one;
	 * attachSoftInput uses it to report resizes while the keyboard stays open.
	 */
	public boolean keyboardHeightChanged = false;
	/**
	 * Despite its name, this is set true when the gap below the visible frame equals exactly the
	 * navigation bar height and false when the gap is zero; attachSoftInput then subtracts the bar
	 * height from later measurements only while it is true.
	 */
	public boolean keyboardVisible = false;
	/**
	 * Captured once in attachSoftInput from the anchor's context; it is not refreshed if the bar
	 * changes later.
	 */
	public int navigationBarHeight = 0;
	public View attachedView;
	public SoftInputListener softInputListener;
	/**
	 * Keyboard state last sent to the listener, so onChanged fires only on a change of state or a
	 * resize.
	 */
	public boolean lastKeyboardVisible = false;

	/**
	 * Running scroll amount for autoScrollView; it accumulates across layout passes while the
	 * keyboard is up and resets to 0 when it goes down.
	 */
	public int scrollOffset = 0;

	/**
	 * Centered confirmation for adding a share, 32dp narrower than the screen; the seven strings
	 * fill fixed text views, rtv_add calls listener before dismissing, and iv_close only
	 * dismisses.
	 */
	public static Dialog addShareConfirm(Context ctx,  String title, String spaceCode, String startTime, String endTime,String sharePrice,String belongTo,String carType, View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx() - ScreenUtil.dp2px(32);

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_share_add_confirm, null);
		final AQuery aq = new AQuery(view);

		aq.id(R.id.tv_park_name).text(title);
		aq.id(R.id.tv_space_code).text(spaceCode);
		aq.id(R.id.tv_start_time).text(startTime);
		aq.id(R.id.tv_end_time).text(endTime);
		aq.id(R.id.tv_share_price).text(sharePrice);
		aq.id(R.id.tv_belong_to).text(belongTo);
		aq.id(R.id.tv_car_type).text(carType);

		aq.id(R.id.iv_close).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		aq.id(R.id.rtv_add).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});

		// h becomes the smaller of the content's measured height at this width and a third of the
		// screen height; for example, with a 1920px screen the cap is 640, so a measured 800 gives
		// 640 and a measured 500 stays 500.
		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * One-button notice: the empty leftText hides the left button and its divider, and the null
	 * tasks mean the right button only dismisses; the dialog cannot be closed with back because
	 * commonDialogConfirm makes it non-cancelable.
	 */
	public static void alert(Context ctx, String title) {
		commonDialogConfirm(ctx, title, "", "我知道了", "", null, null);
	}

	public static String appendCTFOURL(String... urls) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < urls.length; i++) {
			String url = urls[i];
			if (sb.length() > 0) {
				url = CommonUtil.newStringBuilder("/").append(url.substring(url.indexOf(CFSCHAME + "://") + CFSCHAME.length() + 3)).toString();
			}
			sb.append(url);
		}
		return sb.toString();
	}

	/**
	 * Full-width bottom sheet listing emails; tapping a row forwards that row's view to listener
	 * and then closes the sheet.
	 */
	public static Dialog bottomInvoiceEmailList(Context ctx, List<String> emails, String selectedEmail, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx();

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_invoice_email, null);
		AQuery aq = new AQuery(view);

		RecyclerView rv = (RecyclerView) aq.id(R.id.rv_email).getView();
		rv.setLayoutManager(new LinearLayoutManager(ctx));
		InvoiceEmailAdapter adapter = new InvoiceEmailAdapter();
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		adapter.setSelectedEmail(selectedEmail);
		rv.setAdapter(adapter);
		adapter.load(emails);
		aq.id(R.id.iv_close).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		// The slide animation, bottom gravity and full screen width together make the dialog
		// behave as a bottom sheet; the other bottom* builders repeat this block.
		window.setWindowAnimations(R.style.dialog_slide_anim);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Like bottomInvoiceEmailList, except rtv_add also forwards to the same listener before
	 * dismissing, so the listener has to tell a row tap from the add button by the view it
	 * receives.
	 */
	public static Dialog bottomInvoiceHeaderList(Context ctx, List<InvoiceHeader> headers, InvoiceHeader selectedHeader, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx();

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_invoice_header, null);
		AQuery aq = new AQuery(view);

		RecyclerView rv = (RecyclerView) aq.id(R.id.rv_header).getView();
		rv.setLayoutManager(new LinearLayoutManager(ctx));
		InvoiceHeaderListAdapter adapter = new InvoiceHeaderListAdapter();
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		adapter.setSelectedHeader(selectedHeader);
		rv.setAdapter(adapter);
		adapter.load(headers);
		aq.id(R.id.iv_close).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		aq.id(R.id.rtv_add).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_slide_anim);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Payment-method sheet. Tapping the icon, label or check mark of either method checks that
	 * method and unchecks the other, and the rtv_pay button runs one of the two tasks and then
	 * dismisses.
	 */
	public static Dialog bottomPay(Context ctx, final String price, final Runnable wechatPay, final Runnable alipay) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx();

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_pay_way, null);
		final AQuery aq = new AQuery(view);
		aq.id(R.id.tv_price).text(price);
		aq.id(R.id.iv_close).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view1) {
				// One listener serves all seven views, so the view id alone picks the branch; ids
				// not listed fall through without effect.
				switch (view1.getId()) {
				case R.id.iv_pay_wechat:
				case R.id.tv_pay_wechat:
				case R.id.iv_pay_wechat_check: {
					// The selection is stored on the check-mark views through AQuery checked(),
					// and the rtv_pay branch reads it back with isChecked instead of keeping a
					// separate variable.
					aq.id(R.id.iv_pay_wechat_check).background(R.mipmap.icon_check_checked).checked(true);
					aq.id(R.id.iv_pay_alipay_check).background(R.mipmap.icon_check_default).checked(false);
					break;
				}
				case R.id.iv_pay_alipay:
				case R.id.tv_pay_alipay:
				case R.id.iv_pay_alipay_check: {
					aq.id(R.id.iv_pay_wechat_check).background(R.mipmap.icon_check_default).checked(false);
					aq.id(R.id.iv_pay_alipay_check).background(R.mipmap.icon_check_checked).checked(true);
					break;
				}
				case R.id.rtv_pay: {
					// Any state in which the first check mark is not checked runs alipay,
					// including the case where neither method was ever tapped; a null task is
					// skipped but the sheet is still dismissed.
					boolean wechatChecked = aq.id(R.id.iv_pay_wechat_check).isChecked();
					if (wechatChecked) {
						if (wechatPay != null) {
							wechatPay.run();
						}
					} else {
						if (alipay != null) {
							alipay.run();
						}
					}
					dialog.dismiss();
					break;
				}
				}
			}
		};
		aq.id(R.id.iv_pay_wechat).clicked(clickListener);
		aq.id(R.id.tv_pay_wechat).clicked(clickListener);
		aq.id(R.id.iv_pay_wechat_check).clicked(clickListener);
		aq.id(R.id.iv_pay_alipay).clicked(clickListener);
		aq.id(R.id.tv_pay_alipay).clicked(clickListener);
		aq.id(R.id.iv_pay_alipay_check).clicked(clickListener);
		aq.id(R.id.rtv_pay).clicked(clickListener);

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_slide_anim);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Bottom sheet that plays a Lottie animation; listener receives that animation's events, and
	 * iv_close only dismisses.
	 */
	public static Dialog bottomPayBingo(Context ctx, final Animator.AnimatorListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx();

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_pay_bingo, null);
		AQuery aq = new AQuery(view);
		aq.id(R.id.iv_close).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final LottieAnimationView iv = (LottieAnimationView) aq.id(R.id.lav_bingo).getView();
		// Playback is handed to CoreApp.runOnUiTread with 500 and not started directly, so it
		// begins after the sheet has been laid out and shown.
		CoreApp.getInstance().runOnUiTread(new Runnable() {
			@Override
			public void run() {
				iv.playAnimation();
			}
		}, 500);
		// The listener is attached in the same call that schedules playback, before the scheduled
		// runnable can run, so it is in place when playback starts.
		if (listener != null) {
			iv.addAnimatorListener(listener);
		}

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_slide_anim);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Car-type picker: row taps only forward to listener and leave the sheet open, so several rows
	 * can be toggled; rtv_add forwards once more and closes. The selection list is passed to the
	 * adapter as given.
	 */
	public static Dialog bottomShareCarTypeList(Context ctx, List<String> list, List<String> selectedEmails, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx();

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_share_car_type, null);
		AQuery aq = new AQuery(view);

		RecyclerView rv = (RecyclerView) aq.id(R.id.rv_list).getView();
		rv.setLayoutManager(new LinearLayoutManager(ctx));
		ShareCarTypeAdapter adapter = new ShareCarTypeAdapter();
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		adapter.setSelectedEmails(selectedEmails);
		rv.setAdapter(adapter);
		adapter.load(list);
		aq.id(R.id.iv_close).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		aq.id(R.id.rtv_add).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;

		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_slide_anim);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Package picker selected by index; unlike the other pickers, a row tap closes the sheet
	 * before calling listener, and there is no add button.
	 */
	public static Dialog bottomSharePackageList(Context ctx, List<String> packages, int selectedPackage, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx();

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_share_package, null);
		AQuery aq = new AQuery(view);

		RecyclerView rv = (RecyclerView) aq.id(R.id.rv_list).getView();
		rv.setLayoutManager(new LinearLayoutManager(ctx));
		PackageListAdapter adapter = new PackageListAdapter();
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the sheet is already closing when listener runs, so the
				// listener can open another dialog without the two overlapping.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		adapter.setSelectedPackageIndex(selectedPackage);
		rv.setAdapter(adapter);
		adapter.load(packages);
		aq.id(R.id.iv_close).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_slide_anim);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Park picker: row taps forward without closing, and rtv_add forwards and closes; the listener
	 * distinguishes the two by the clicked view.
	 */
	public static Dialog bottomShareParkList(Context ctx, List<SharePark> parks, SharePark selectedPark, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx();

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_share_park, null);
		AQuery aq = new AQuery(view);

		RecyclerView rv = (RecyclerView) aq.id(R.id.rv_list).getView();
		rv.setLayoutManager(new LinearLayoutManager(ctx));
		SharedParkAdapter adapter = new SharedParkAdapter();
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		adapter.setSelectedPark(selectedPark);
		rv.setAdapter(adapter);
		adapter.load(parks);
		aq.id(R.id.iv_close).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		aq.id(R.id.rtv_add).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_slide_anim);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Parking-space picker, wired the same way as bottomShareParkList: rows forward only, and
	 * rtv_add forwards and dismisses.
	 */
	public static Dialog bottomShareParkSpaceList(Context ctx, List<ShareParkSpace> parkSpaces, ShareParkSpace selectedSpace, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx();

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_share_park_space, null);
		AQuery aq = new AQuery(view);

		RecyclerView rv = (RecyclerView) aq.id(R.id.rv_list).getView();
		rv.setLayoutManager(new LinearLayoutManager(ctx));
		ShareParkSpaceAdapter adapter = new ShareParkSpaceAdapter();
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		adapter.setSelectedParkSpace(selectedSpace);
		rv.setAdapter(adapter);
		adapter.load(parkSpaces);
		aq.id(R.id.iv_close).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		aq.id(R.id.rtv_add).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_slide_anim);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Same behaviour as commonDialogConfirm but inflates the share-purchase layout. Empty title or
	 * content hides that text view, and an empty button text hides that button; each button
	 * dismisses before running its task.
	 */
	public static Dialog buyShareConfirm(Context ctx, String title, String content, String rightText, String leftText, final Runnable rightTask, final Runnable leftTask) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx() - ScreenUtil.dp2px(90);

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_bug_share, null);
		final AQuery aq = new AQuery(view);
		aq.id(R.id.tv_title).text(title).visibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		aq.id(R.id.tv_content).text(content).visibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
		aq.id(R.id.v_middle).visibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
		aq.id(R.id.tv_left).visibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (leftTask != null) {
					leftTask.run();
				}
			}
		});
		// The fallback label only replaces an empty leftText; in that case the view has already
		// been set to GONE on the line above.
		aq.id(R.id.tv_left).text(TextUtils.isEmpty(leftText) ? "取消" : leftText);
		aq.id(R.id.tv_right).visibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (rightTask != null) {
					rightTask.run();
				}
			}
		});
		aq.id(R.id.tv_right).text(TextUtils.isEmpty(rightText) ? "确定" : rightText);

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);

		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		// The dialog ignores back and outside taps, so one of the two buttons is the only way out.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and places no call. NEW_TASK is
	 * required because the activity is started from the application context.
	 */
	public static void callPhone(String phone) {
		Uri uri = Uri.parse("tel:" + phone);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CoreApp.getInstance().startActivity(it);
	}

	/**
	 * Centered account-closing confirmation, 45dp narrower than the screen; rtv_close_account
	 * calls listener and then dismisses, and rtv_cancel only dismisses.
	 */
	public static Dialog closeAccountConfirm(Context ctx, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx() - ScreenUtil.dp2px(45);

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_close_account, null);
		AQuery aq = new AQuery(view);
		aq.id(R.id.rtv_close_account).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		aq.id(R.id.rtv_cancel).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * General two-button dialog that the alert, warn and confirm helpers build on. It is 90dp
	 * narrower than the screen and always non-cancelable. Title and content views are hidden when
	 * their text is empty, and the left button plus its divider are hidden when leftText is empty.
	 */
	public static Dialog commonDialogConfirm(Context ctx, String title, String content, String rightText, String leftText, final Runnable rightTask, final Runnable leftTask) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx() - ScreenUtil.dp2px(90);

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_common, null);
		final AQuery aq = new AQuery(view);
		aq.id(R.id.tv_title).text(title).visibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		aq.id(R.id.tv_content).text(content).visibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
		aq.id(R.id.v_middle).visibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
		aq.id(R.id.tv_left).visibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before running the task lets the task safely show another dialog or
				// leave the screen.
				dialog.dismiss();
				if (leftTask != null) {
					leftTask.run();
				}
			}
		});
		aq.id(R.id.tv_left).text(TextUtils.isEmpty(leftText) ? "取消" : leftText);
		aq.id(R.id.tv_right).visibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (rightTask != null) {
					rightTask.run();
				}
			}
		});
		aq.id(R.id.tv_right).text(TextUtils.isEmpty(rightText) ? "确定" : rightText);

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);

		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Right button labelled "确定", left button "取消" through the four-argument overload; only the
	 * right button runs a task.
	 */
	public static void confirm(Context ctx, String title, Runnable rightTask) {
		confirm(ctx, title, "确定", rightTask);
	}

	public static String createCTFOURL(String component, String... args) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < args.length; i += 2) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			if (i < args.length) {
				sb.append(args[i]);
				sb.append("=");
			}
			if (i + 1 < args.length) {
				sb.append(args[i + 1]);
			}
		}
		URI uri;
		try {
			uri = new URI(CFSCHAME, component, null, sb.toString(), null);
		} catch (URISyntaxException e) {
			Log.e("createJFURL error", e);
			throw new RuntimeException(e);
		}
		return uri.toString();
	}

	/**
	 * Reads the URL from the intent's "url" extra; an absent extra parses to an empty map.
	 */
	public static Map<String, String> getJFURLParameters(Intent it) {
		return getJFURLParameters(it.getStringExtra("url"));
	}

	/**
	 * Same as go(url, null): no title, with full screen taken from the URL's own parameter.
	 */
	public static boolean go(String url) {
		return go(url, null);
	}

	/**
	 * Opens LoginActivity with credentials as extras through startActivity, so CLEAR_TOP applies
	 * and the top activity is used when there is one.
	 */
	public static void goAutoLogin(String mobile,String psd) {
		CoreApp app = CoreApp.getInstance();
		Intent it = new Intent(app, LoginActivity.class);
		it.putExtra("mobile", mobile);
		it.putExtra("psd", psd);
		startActivity(it);
	}

	/**
	 * Opens ActionbarActivity, which receives the fragment's class name in the "class" extra. args
	 * alternate String keys and values. String, Boolean and Integer values use their typed
	 * putExtra, and other values go in as Serializable, then Parcelable. Since String and Integer
	 * are themselves Serializable, the order of these checks decides which overload is used. A
	 * null value matches none of the types and throws.
	 */
	public static void goFragment(Class<? extends BaseFragment> fragmentClass, Object... args) {
		CoreApp app = CoreApp.getInstance();
		Intent it = new Intent(app, ActionbarActivity.class);
		it.putExtra("class", fragmentClass.getName());
		if (args != null) {
			for (int i = 0; i < args.length; i += 2) {
				if (i < args.length) {
					Object arg = args[i + 1];
					if (arg instanceof String) {
						it.putExtra((String) args[i], i + 1 < args.length ? (String) arg : "");
					} else if (arg instanceof Boolean) {
						it.putExtra((String) args[i], i + 1 < args.length ? (Boolean) arg : false);
					} else if (arg instanceof Integer) {
						it.putExtra((String) args[i], (Integer) arg);
					} else if (arg instanceof Serializable) {
						it.putExtra((String) args[i], (Serializable) args[i + 1]);
					} else if (arg instanceof Parcelable) {
						it.putExtra((String) args[i], (Parcelable) args[i + 1]);
					} else {
						throw new RuntimeException(CommonUtil.concatObject("unsuport parameter type, value:", arg));
					}
				}
			}
		}
		// NEW_TASK is needed because the intent is started from the application object, not an
		// activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(it);
	}

	/**
	 * Resolves the current default home activity and launches it explicitly, which sends the user
	 * to the launcher; if nothing resolves, the call does nothing.
	 */
	public static void goHomeScreen() {
		CoreApp app = CoreApp.getInstance();
		Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo homeInfo = app.getPackageManager().resolveActivity(homeIntent, 0);
		if (homeInfo != null) {
			ActivityInfo homeActivity = homeInfo.activityInfo;
			Intent it = new Intent(Intent.ACTION_MAIN);
			it.addCategory(Intent.CATEGORY_LAUNCHER);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setComponent(new ComponentName(homeActivity.packageName, homeActivity.name));
			app.startActivity(it);
		}
	}

	/**
	 * Login with an empty return URL.
	 */
	public static void goLogin(String message) {
		goLogin("", message);
	}

	/**
	 * Shows a bottom chooser of installed map apps, or only a toast when DeviceManager reports
	 * none. Each chooser entry is hidden unless its app is installed.
	 */
	public static void goNavigation(final String name, final double lat, final double lng) {
		if (DeviceManager.hasMapApp()) {
			FragmentActivity act = AppBaseActivity.getTopActivity();
			final View.OnClickListener navigationListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each branch shows a toast, then launches a scheme URI carrying the
					// destination name and the lat/lng values as given; only the first branch pins
					// its intent to a package with setPackage. The intents go through
					// startActivity, which uses the top activity.
					switch (view.getId()) {
					case R.id.tv_amp: {
						ToastUtils.showShort(AppBaseActivity.getTopActivity(), "即将打开高德地图为您导航");
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse(CommonUtil.newStringBuilder("amapuri://route/plan?")
								.append("sourceApplication=").append("ctfo")
								.append("&dlat=").append(lat)
								.append("&dlon=").append(lng)
								.append("&dname=").append(name)
								.toString()));
						intent.setPackage("com.autonavi.minimap");
						startActivity(intent);
						break;
					}
					case R.id.tv_baidu: {
						ToastUtils.showShort(AppBaseActivity.getTopActivity(), "即将打开百度地图为您导航");
						Intent intent = new Intent();
						intent.setData(Uri.parse(CommonUtil.newStringBuilder("baidumap://map/direction?")
								.append("destination=name:").append(name)
								.append("|latlng:").append(lat)
								.append(",").append(lng)
								.append("&coord_type=wgs84")
								.append("&mode=").append("driving")
								.append("&src=").append("andr." + "ctfo" + ".park")
								.toString()));
						startActivity(intent);
						break;
					}
					case R.id.tv_qq: {
						ToastUtils.showShort(AppBaseActivity.getTopActivity(), "即将打开腾讯地图为您导航");
						Intent intent = new Intent();
						intent.setData(Uri.parse(CommonUtil.newStringBuilder("qqmap://map/routeplan?")
								.append("type=drive")
								.append("&fromcoord=CurrentLocation")
								.append("&to=").append(name)
								.append("&tocoord=").append(lat).append(",").append(lng)
								.append("&referer=" + "YOUR_TENCENT_MAP_KEY")
								.toString()));
						startActivity(intent);
						break;
					}
					default:
						break;
					}
				}
			};

			// The dialog is built on the top activity, not a passed context, because a dialog
			// window needs an activity token to be shown.
			final Dialog dialog = new Dialog(act, R.style.dialog);
			int width = ScreenUtil.getScreenWidthInPx();

			View view = LayoutInflater.from(act).inflate(R.layout.dialog_map_choose, null);
			AQuery aq = new AQuery(view);
			// Each visible entry gets a wrapper listener built from the dialog, navigationListener
			// and aq; cancel gets one built from the dialog alone.
			aq.id(R.id.tv_amp).visibility(DeviceManager.isAmapInstalled() ? View.VISIBLE : View.GONE).clicked(new DialogActionClickListener(dialog, navigationListener, aq));
			aq.id(R.id.tv_baidu).visibility(DeviceManager.isBaiduMapInstalled() ? View.VISIBLE : View.GONE).clicked(new MapDialogClickListener(dialog, navigationListener, aq));
			aq.id(R.id.tv_qq).visibility(DeviceManager.isTencentMapInstalled() ? View.VISIBLE : View.GONE).clicked(new TencentMapChooseClickListener(dialog, navigationListener, aq));
			aq.id(R.id.tv_cancel).clicked(new MapChooseCancelClickListener(dialog));

			int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
			int h = ScreenUtil.getScreenHeightInPx() / 3;
			h = (ints[1] <= h ? ints[1] : h);
			view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
			dialog.setContentView(view);
			// Non-cancelable, so the chooser closes only through one of its entries or the cancel
			// view.
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.dialog_slide_anim);
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();
		} else {
			ToastUtils.showShort(AppBaseActivity.getTopActivity(), "请安装导航软件");
		}
	}

	/**
	 * NEW_TASK lets callers pass the application context, as go does with CoreApp.getInstance().
	 */
	public static void goWeb(Context ctx, Web web) {
		Intent it = new Intent(ctx, WebViewActivity.class);
		it.putExtra("web", web);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(it);
	}

	/**
	 * The boolean is passed to setUseHtmlTitle, not setMenu, so it decides whether the page's own
	 * HTML title is used.
	 */
	public static void goWebUseHtmlTitle(
			Context ctx, String url, String title, boolean needMenu) {
		goWeb(ctx, new Web(url).setTitle(title).setUseHtmlTitle(needMenu));
	}

	/**
	 * Returns the input method manager's result, false when it made no change; v supplies the
	 * window token, so it must belong to the window that owns the keyboard.
	 */
	public static boolean hideInputMethod(View v) {
		InputMethodManager imm = (InputMethodManager) CoreApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static boolean isComponentURL(String url, String component) {
		if (TextUtils.isEmpty(url)) {
			return false;
		} else {
			String prex = CommonUtil.concatStrings(CFSCHAME + "://", component);
			int i = url.indexOf("?");
			if (i < 0) {
				return prex.equals(url);
			} else {
				return prex.equals(url.subSequence(0, i));
			}
		}
	}

	/**
	 * Looks up the fragment by tag, or by the class's simple name when tag is null. When none is
	 * found, it creates one with the no-argument constructor and fills its arguments from
	 * alternating key/value args. The new fragment is not added to fm; the caller must add it
	 * under the same tag for the next lookup to find it. Reflection failures print a stack trace
	 * and return null.
	 */
	public static <T extends Fragment> T newFragmentIfNotExist(FragmentManager fm, Class<? extends BaseFragment> fragmentClass, String tag, Object... args) {
		T fragment = (T) fm.findFragmentByTag(tag != null ? tag : fragmentClass.getSimpleName());
		if (fragment == null) {
			try {
				fragment = (T) Class.forName(fragmentClass.getName()).newInstance();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
				return fragment;
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
				return fragment;
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				return fragment;
			}
			if (args != null) {
				Bundle bundle = new Bundle();
				for (int i = 0; i < args.length; i += 2) {
					if (i < args.length) {
						Object value = args[i + 1];
						// Only Serializable and Parcelable values are accepted; Strings and boxed
						// numbers pass as Serializable, while null or any other type throws.
						if (value instanceof Serializable) {
							bundle.putSerializable((String) args[i], (Serializable) value);
						} else if (value instanceof Parcelable) {
							bundle.putParcelable((String) args[i], (Parcelable) value);
						} else {
							throw new RuntimeException("unsuport parameter type");
						}
					}
				}
				fragment.setArguments(bundle);
			}
		}
		return fragment;
	}

	/**
	 * Privacy-policy dialog: ll_policy forwards to listener without closing, so the dialog stays
	 * up after the policy link is tapped; rtv_ensure forwards and closes, and rtv_cancel only
	 * closes.
	 */
	public static Dialog policyConfirm(Context ctx, String content, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx() - ScreenUtil.dp2px(32);

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_policy_confirm, null);
		final AQuery aq = new AQuery(view);

		aq.id(R.id.tv_policy).text(content);

		aq.id(R.id.ll_policy).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		aq.id(R.id.rtv_ensure).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		aq.id(R.id.rtv_cancel).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Progress dialog with the default "请稍候..." message; the caller must dismiss the returned
	 * dialog.
	 */
	public static Dialog showDialog(Context ctx) {
		return showDialog(ctx, "请稍候...");
	}

	/**
	 * Every intent gets CLEAR_TOP, so if the target is already in the task, the activities above
	 * it are finished. It starts from the top activity when one exists, and otherwise from the
	 * application with NEW_TASK, which is required outside an activity.
	 */
	public static void startActivity(Intent intent) {
		Activity act = AppBaseActivity.getTopActivity();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (act != null) {
			act.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			CoreApp.getInstance().startActivity(intent);
		}
	}

	/**
	 * Generic network-error toast on the top activity.
	 */
	public static void toastError() {
		ToastUtils.showShort(AppBaseActivity.getTopActivity(), "网络错误，请稍后重试");
	}

	/**
	 * Shows the keyboard if it is hidden and hides it if it is shown; HIDE_NOT_ALWAYS is passed as
	 * the hide flag.
	 */
	public static void toggleInputMethod() {
		InputMethodManager imm = (InputMethodManager) CoreApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Identical to alert: a single "我知道了" button that only dismisses.
	 */
	public static void warn(Context ctx, String title) {
		commonDialogConfirm(ctx, title, "", "我知道了", "", null, null);
	}

	/**
	 * Welcome dialog, non-cancelable. All three views forward to listener: rll_policy keeps the
	 * dialog open, and rtv_ensure and rtv_cancel close it, so the listener must check the view id
	 * to tell accept from decline.
	 */
	public static Dialog welcomeConfirm(Context ctx, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.getScreenWidthInPx() - ScreenUtil.dp2px(90);

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_welcome_confirm, null);
		final AQuery aq = new AQuery(view);

		aq.id(R.id.rll_policy).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		aq.id(R.id.rtv_ensure).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		aq.id(R.id.rtv_cancel).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});

		int[] ints = ScreenUtil.getViewMeasuredWidthAndHeight(view, width);
		int h = ScreenUtil.getScreenHeightInPx() / 3;
		h = (ints[1] <= h ? ints[1] : h);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, h));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * Watches the root view's layout changes to detect the keyboard and reports to listener.
	 * Nothing happens when either argument is null or the root view is missing. Each call
	 * registers one more layout listener on the root and replaces the stored anchor and listener.
	 */
	public void attachSoftInput(View anchor, SoftInputListener listener) {
		if (anchor != null && listener != null) {
			View contentView = anchor.getRootView();
			if (contentView == null) {
				return;
			}
			navigationBarHeight = ScreenUtil.getNavigationBarHeight(anchor.getContext());
			attachedView = anchor;
			softInputListener = listener;
			contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(
						View v,
						int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					View rootView = contentView;
					int rootViewHeight = rootView.getHeight();
					Rect r = new Rect();
					rootView.getWindowVisibleDisplayFrame(r);
					// The raw gap between the root's height and the visible frame's bottom
					// includes both the keyboard and a visible navigation bar.
					int keyboardHeightRaw = rootViewHeight - r.bottom;
					// A gap of exactly the bar height counts as a navigation bar only, which
					// switches on the bar correction below; a gap of 0 switches it off; any other
					// gap keeps the previous setting.
					if (keyboardHeightRaw == navigationBarHeight) {
						keyboardVisible = true;
					} else if (keyboardHeightRaw == 0) {
						keyboardVisible = false;
					}
					int keyboardHeight = 0;
					// Example: root 2000, bar 100, keyboard 700 gives r.bottom 1200. If a bar-only
					// pass was seen earlier, bottomFixed is 1900 and the height is 700; otherwise
					// bottomFixed is 2000 and the height is 800.
					int bottomFixed = rootViewHeight - (keyboardVisible ? navigationBarHeight : 0);
					boolean fullScreenShowing = false;
					if (bottomFixed > r.bottom) {
						keyboardHeight = bottomFixed - r.bottom;
						fullScreenShowing = true;
						if (ActivityUtil.this.keyboardHeight != keyboardHeight) {
							keyboardHeightChanged = true;
							ActivityUtil.this.keyboardHeight = keyboardHeight;
						} else {
							keyboardHeightChanged = false;
						}
					}
					int[] location = new int[2];
					anchor.getLocationOnScreen(location);
					// Reports only when the shown/hidden state differs from the last report, or
					// when the keyboard stays up but its height changed, so repeated layout passes
					// with no change stay silent.
					if (lastKeyboardVisible != fullScreenShowing
							|| (fullScreenShowing && keyboardHeightChanged)) {
						if (listener != null) {
							// The third value is how far the anchor's bottom edge on screen lies
							// below the visible frame; for example, an anchor at y 1500 with
							// height 100 over r.bottom 1200 gives 400 px covered.
							listener.onChanged(fullScreenShowing, keyboardHeight, location[1] + anchor.getHeight() - r.bottom);
						}
						lastKeyboardVisible = fullScreenShowing;
					}
				}
			});
		}
	}

	/**
	 * On each global layout, scrolls scrollView so that attachView's bottom sits at the visible
	 * bottom while the keyboard is up, and back to 0 when it is down; the listener is never
	 * removed.
	 */
	public void autoScrollView(View scrollView, View attachView) {
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				scrollView.getWindowVisibleDisplayFrame(r);
				// 获取屏幕的高度
				int screenHeight = scrollView.getRootView().getHeight();
				// 计算键盘的高度
				int keypadHeight = screenHeight - r.bottom;
				// 如果键盘的高度大于150，则认为键盘处于显示状态
				if (keypadHeight > 150) {
					int[] location = new int[2];
					attachView.getLocationInWindow(location);
					// The offset is added to rather than replaced, because after a scroll
					// attachView has already moved up. Example: bottom 1400 over r.bottom 1200
					// scrolls to 200, and the next pass sees a bottom of 1200 and adds 0.
					scrollOffset += (location[1] + attachView.getHeight() - r.bottom);
				} else {
					scrollOffset = 0;
				}
				// A negative total, when attachView is already above the keyboard, leaves the
				// scroll position untouched.
				if (scrollOffset >= 0) {
					scrollView.scrollTo(0, scrollOffset);
				}
			}
		});
	}

	/**
	 * Two-button confirmation with the left button fixed to "取消" and no left task.
	 */
	public static void confirm(Context ctx, String title, String rightText, Runnable rightTask) {
		commonDialogConfirm(ctx, title, "", rightText, "取消", rightTask, null);
	}

	public static Map<String, String> getJFURLParameters(String url) {
		Map<String, String> params = new HashMap<>();
		if (TextUtils.isEmpty(url)) {
			return params;
		}
		try {
			URI uri = new URI(url);
			// getQuery returns the percent-decoded query, so splitting on "&" and "=" happens
			// after decoding.
			String query = uri.getQuery();
			if (!TextUtils.isEmpty(query)) {
				for (String s : query.split("&")) {
					String key = s.split("=")[0];
					params.put(key, s.length() > key.length() + 1 ? s.substring(key.length() + 1) : "");
				}
			}
		} catch (URISyntaxException e) {
			Log.e("getURLParameters error", e);
		}
		return params;
	}

	public static boolean go(String url, String title) {
		// Full screen only when the URL's "_ctfoapp_isFullScreen" parameter is exactly "true",
		// compared case-sensitively.
		boolean isFullScreen = "true".equals(UrlParamUtil.getParameter(url, "_ctfoapp_isFullScreen"));
		return go(url, title, isFullScreen);
	}

	/**
	 * Opens LoginActivity with a message and a URL as extras, through startActivity so CLEAR_TOP
	 * applies.
	 */
	public static void goLogin(String url, String message) {
		CoreApp app = CoreApp.getInstance();
		Intent it = new Intent(app, LoginActivity.class);
		it.putExtra("message", message);
		it.putExtra("url", url);
		startActivity(it);
	}

	/**
	 * Fixed 110dp square progress dialog that blocks back and outside taps; the caller owns the
	 * returned dialog and must dismiss it.
	 */
	public static Dialog showDialog(Context ctx, String message) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		int width = ScreenUtil.dp2px(110);
		int height = ScreenUtil.dp2px(110);

		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_progress, null);
		AQuery aq = new AQuery(view);
		aq.id(R.id.tv_load_dialog).text(message);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(width, height);

		dialog.show();

		return dialog;
	}

	public static boolean go(String url, String title, boolean fullscreen) {
		Log.d("ActivityUtil.go url=" + url + ", title=" + title + ", fullScreen=" + fullscreen);
		if (TextUtils.isEmpty(url)) {
			return false;
		} else {
			if (UrlParamUtil.isURL(url)) {
				// The menu is shown unless Web.isPrivatePage says the page is private; the
				// closeable flag is passed on as the raw parameter string, which may be null.
				Web web = new Web(url).setTitle(title).setMenu(!Web.isPrivatePage(url));
				web.setFullScreen(fullscreen);
				String isCloseable = UrlParamUtil.getParameter(url, "_ctfoapp_isCloseable");
				web.setCloseable(isCloseable);
				ActivityUtil.goWeb(CoreApp.getInstance(), web);
				return true;
			} else if (url.startsWith(CFSCHAME + "://")) {
				String[] urls = splitCTFOPath(url.substring(CFSCHAME.length() + 3));
				boolean handled = false;
				for (String s : urls) {
					url = CommonUtil.concatStrings(CFSCHAME + "://", s);
					boolean b = false;
					CoreApp app = CoreApp.getInstance();
					if (url.equals(CFSCHAME + "://..")) {
						AppBaseActivity.finishLast();
						b = true;
					} else if (isComponentURL(url, "web")) {
						url = (String) getJFURLParameters(url).get("url");
						goWeb(CoreApp.getInstance(), url);
						b = true;
					} else if (isComponentURL(url, "login")) {
						ActivityUtil.goLogin(null);
						b = true;
					} else if (!AppConfig.isProductionMode()) {
						Toast.makeText(app, "can't handle url:" + url, Toast.LENGTH_SHORT).show();
					}
					// The result is true if at least one segment was handled; unhandled segments
					// do not stop the later ones.
					handled = handled || b;
				}
				return handled;
			} else {
				if (!AppConfig.isProductionMode()) {
					Toast.makeText(CoreApp.getInstance(), "can't handle url:" + url, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
	}

	private static String[] splitCTFOPath(String path) {
		int q = path.indexOf("://");
		if (q < 0) {
			return path.split("/");
		}
		int start = path.lastIndexOf('/', q) + 1;
		if (start == 0) {
			return new String[]{path};
		}
		String[] head = path.substring(0, start - 1).split("/");
		String[] out = Arrays.copyOf(head, head.length + 1);
		out[head.length] = path.substring(start);
		return out;
	}

	/**
	 * ctx must be an Activity, since it is cast to start for a result. NEW_TASK is not added here
	 * because with it the platform would return an immediate cancel result instead of the page's
	 * result.
	 */
	public static void goWeb(Context ctx, Web web, int requestCode) {
		Intent it = new Intent(ctx, WebViewActivity.class);
		it.putExtra("web", web);
		((Activity) ctx).startActivityForResult(it, requestCode);
	}

	/**
	 * Same as the request-code overload, plus a "bindButton" extra for WebViewActivity.
	 */
	public static void goWeb(Context ctx, Web web, int requestCode, boolean bindButton) {
		Intent it = new Intent(ctx, WebViewActivity.class);
		it.putExtra("web", web);
		it.putExtra("bindButton", bindButton);
		((Activity) ctx).startActivityForResult(it, requestCode);
	}

	/**
	 * Web page with a title and the default menu setting, started with NEW_TASK.
	 */
	public static void goWeb(
			Context ctx, String url, String title) {
		goWeb(ctx, new Web(url).setTitle(title));
	}

	/**
	 * Web page whose menu is switched by needMenu, unlike goWebUseHtmlTitle, which passes its
	 * boolean to setUseHtmlTitle.
	 */
	public static void goWeb(
			Context ctx, String url, String title, boolean needMenu) {
		goWeb(ctx, new Web(url).setTitle(title).setMenu(needMenu));
	}

	public static void goWeb(Context ctx, String url) {
		goWeb(ctx, new Web(url));
	}

	/**
	 * Callback for attachSoftInput. It receives whether the keyboard is up, its height in px
	 * corrected for the navigation bar, and how many px of the anchor's bottom lie below the
	 * visible frame; a negative value means the anchor is fully visible.
	 */
	public interface SoftInputListener {
		public void onChanged(boolean isAppearance, int keyboardHeight, int actionButtonOffsetOnScreen);
	}
}
