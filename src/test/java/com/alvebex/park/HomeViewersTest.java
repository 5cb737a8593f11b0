/*
 * Tests of the viewer screens: remote and local PDF, photo preview, full-screen text, the Cordova
 * web page, the debug screens and sharing to WeChat. Each test logs in with the demo user, then
 * either opens a fragment directly with open(Class, key, value…) or follows the app's own
 * navigation.
 */
package com.alvebex.park;

import static com.alvebex.park.HomeTest.openedPage;
import static com.alvebex.park.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.activity.MainActivity;
import com.alvebex.park.activity.PhotoPreviewActivity2;
import com.alvebex.park.entity.Web;
import com.alvebex.park.fragment.BannerTestFragment;
import com.alvebex.park.fragment.LocalPdfViewFragment;
import com.alvebex.park.fragment.RemotePdfViewFragment;
import com.alvebex.park.fragment.TextFullScreenFragment;
import com.alvebex.park.fragment.WebViewFragment;
import com.alvebex.park.manager.SNSManager;
import com.alvebex.selector.intent.PhotoPreviewIntent;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** Viewers (H7), the Cordova page and the debug screens (H8), sharing to WeChat (H9). */
public class HomeViewersTest extends AppTest {

    /**
     * Base of the web URLs used here, the same host that HomeTest.host() returns, with /web added.
     */
    static final String WEB = "http://127.0.0.1:18080/web";

    /**
     * Both PDF fragments fill remote_pdf_root with exactly one child, the pager, once the document
     * is ready; this waits for that child and returns it.
     */
    static ViewPager pdf(com.alvebex.core.fragment.BaseFragment screen) {
        ViewGroup root = (ViewGroup) view(screen, "remote_pdf_root");
        waitUntil("the PDF", () -> root.getChildCount() == 1);
        return (ViewPager) root.getChildAt(0);
    }

    // H7
    @Test
    public void viewersShowTheirPages() {
        loginDemo();
        RemotePdfViewFragment remote = open(RemotePdfViewFragment.class, "url", WEB + "/guide.pdf");
        pass(300);
        assertEquals(1, pdf(remote).getAdapter().getCount());
        LocalPdfViewFragment local = open(LocalPdfViewFragment.class, "title", "停车指南", "fileName", "guide.pdf");
        assertEquals("停车指南", text(view(local, "tv_title")));
        assertEquals(1, pdf(local).getAdapter().getCount());

        // Three paths with current item 1. The test expects a counter of 2/2 and a result list
        // without the middle entry, so that entry is not shown as a page.
        PhotoPreviewIntent preview = new PhotoPreviewIntent(top());
        preview.setPhotoPaths(new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "paizhao", "/sdcard/b.jpg")));
        preview.setCurrentItem(1);
        top().startActivity(preview);
        PhotoPreviewActivity2 photos = next(PhotoPreviewActivity2.class);
        assertEquals("2/2", text(photos.numberText));
        // Clicking a page finishes the preview with RESULT_OK and returns the remaining paths
        // under "preview_result".
        click(photos.viewPager.getChildAt(0));
        assertTrue(photos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), shadowOf(photos).getResultIntent().getStringArrayListExtra("preview_result"));

        TextFullScreenFragment scanned = open(TextFullScreenFragment.class, "result", "ABC-123 停车券");
        assertEquals("ABC-123 停车券", text(view(scanned, "text")));
    }

    // H8
    @Test
    public void cordovaPageAndDebugScreensOpen() {
        MainActivity main = loginDemo();
        // The Cordova fragment takes a Web argument; its title goes to the title bar and its URL
        // is loaded into cwv.
        WebViewFragment cordova = open(WebViewFragment.class, "web", new Web(WEB + "/serviceCenter").setTitle("客服中心"));
        assertEquals("客服中心", text(view(cordova, "tv_title")));
        assertEquals(WEB + "/serviceCenter", shadowOf(cordova.cwv).getLastLoadedUrl());

        BottomNavigationView nav = (BottomNavigationView) view(main, "nav_view");
        // The JsTest entry sits on the mine tab, so that tab is selected and laid out before the
        // row is tapped by its text.
        nav.setSelectedItemId(id("navigation_mine"));
        pass(0);
        tap(nav.getRootView(), "JsTest");
        ActionbarActivity test = next(ActionbarActivity.class);
        pass(0);
        assertTrue(text(view(test, "tv_car_url")).startsWith(WEB + "/myCar"));
        // Without a rule id, rtv_rule only shows a prompt toast.
        click(view(test, "rtv_rule"));
        assertEquals("输入billRateId", toast());
        click(view(test, "rtv_car"));
        openedPage(WEB + "/myCar");

        // The banner test screen has seven pages; mColors fills as each image's colours are taken,
        // and the container background becomes a bitmap.
        BannerTestFragment banner = open(BannerTestFragment.class);
        RecyclerView pages = HomeTest.banner(view(banner, "banner_viewpager"));
        assertEquals(7, pages.getAdapter().getItemCount());
        waitUntil("the seven images' colours", () -> banner.mColors.size() == 7);
        assertTrue(view(banner, "cl_container").getBackground() instanceof BitmapDrawable);
        ((ViewPager2) pages.getParent()).setCurrentItem(3);
        pass(100);
        // tv1 must show the label VibrantColor, then # followed by ff and six hex digits, i.e. a
        // fully opaque colour.
        assertTrue(text(view(banner, "tv1")), text(view(banner, "tv1")).matches("VibrantColor\n#ff\\p{XDigit}{6}"));
        ImageView fourth = (ImageView) pages.getLayoutManager().findViewByPosition(3);
        // Glide's image is fitted to the page, the placeholder keeps its own size
        waitUntil("the fourth image", () -> ((BitmapDrawable) fourth.getDrawable()).getBitmap().getWidth() == fourth.getWidth());
    }

    // H9
    @Test
    public void shareToWeChatReachesTheSdk() {
        MainActivity main = loginDemo();
        // Sharing with WeChat absent from the test device must end in the not-installed toast.
        SNSManager.getInstance().share2weixin(main, new Web(WEB + "/aboutUs").setTitle("关于我们"), false);
        assertEquals("还未安装微信哦~", toast());
    }
}
