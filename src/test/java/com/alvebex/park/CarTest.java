/*
 * Tests the car screens against the backend running on this machine. Cars and their reviews are
 * seeded straight into the backend store through CarApi. The test logs in and opens screens with
 * open() or by clicks, then checks both the screen and the store's JSON car records. addCar()
 * drives the add form, including a licence photo handed back by the photo picker, and relies on
 * colour() (the number picker) and plate() (the on-screen plate keyboard). withText() and find()
 * locate shown text views by exact text.
 */
package com.alvebex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.keyboard.view.KeyboardView;
import com.alvebex.park.activity.ActionbarActivity;
import com.alvebex.park.fragment.AddCarFragment;
import com.alvebex.park.fragment.CarDetailFragment;
import com.alvebex.park.fragment.MyCarFragment;
import com.alvebex.park.manager.CarManager;
import com.alvebex.selector.PhotoPickerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import backend.CarApi;
import backend.Store;

/** C1–C3: my cars, adding a car with the plate keyboard and the colour picker, car detail, unbind and delete. */
public class CarTest extends AppTest {

    // C1
    @Test
    public void myCarsShowsEachCarOnce() throws Exception {
        Store.User u = backend.store.addUser("13100000001", "123456");
        CarApi.add(backend.store, u.userId, "津E10001", "BLUE", "2", "");
        CarApi.add(backend.store, u.userId, "津E10002", "YELLOW", "1", "");
        login(u.phoneNum, "123456");
        // Lets delayed start work run; the wait below then sees both seeded cars in the local
        // CarManager cache.
        pass(3000);
        waitUntil("the cars cached by the start tasks", () -> CarManager.getInstance().loadAll().size() == 2);
        // Added after the local cache is filled, so seeing three cars proves the list came from
        // the server.
        CarApi.add(backend.store, u.userId, "津E10003", "BLACK", "0", "");
        // Otherwise the list request could get the cached reply from before the third car existed.
        waitOutCache();
        MyCarFragment cars = open(MyCarFragment.class);
        RecyclerView list = (RecyclerView) view(cars, "rl_car");
        // Waiting for at least three, then letting late updates run and asserting exactly three,
        // catches a car listed twice.
        waitUntil("the list from the server", () -> list.getAdapter().getItemCount() >= 3);
        pass(100);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(screen(list).contains("津E10003\n黑色车牌"));
    }

    // C2
    @Test
    public void addsTwoCarsWithKeyboardAndColourPicker() throws Exception {
        Store.User u = backend.store.addUser("13100000002", "123456");
        login(u.phoneNum, "123456");
        MyCarFragment cars = open(MyCarFragment.class);
        waitUntil("the empty list", () -> view(cars, "tv_empty").isShown());
        RecyclerView list = (RecyclerView) view(cars, "rl_car");
        // Picker index 0 gives the blue plate, as the screen check below shows; the list must
        // reach 1 item, and a photo is attached.
        addCar(cars, 0, "津E20001", 1, true);
        assertEquals("添加成功", toast());
        // The licence photo was uploaded, and the car record holds the URL under the backend's
        // image endpoint.
        assertTrue(car(u, "津E20001").get("xszPicUrl1").getAsString().startsWith("http://127.0.0.1:18080/img/file?id="));
        // Index 3 with an eight-character plate and no photo; the list must reach 2 items, and the
        // store gets GRADIENT_GREEN.
        addCar(cars, 3, "津E2000D1", 2, false);
        assertEquals("津E20001\n蓝色车牌\n津E2000D1\n渐变绿色车牌\n", screen(list));
        assertEquals("GRADIENT_GREEN", car(u, "津E2000D1").get("plateColor").getAsString());
        assertEquals("0", car(u, "津E20001").get("carApproveStatus").getAsString());
    }

    // C2: the checks of the form, and the server's refusal
    @Test
    public void addCarChecksColourAndPlateAndShowsRefusal() {
        loginDemo();
        Activity add = open(AddCarFragment.class).requireActivity();
        // The store's size before the attempts shows that the rejected forms never sent a request.
        int before = backend.store.cars.size();
        // No colour picked yet, so the colour check answers first.
        click(view(add, "rtv_add"));
        assertEquals("请选择车牌颜色", toast());
        colour(add, 0);
        // Six characters are too few for a plate, so the length check refuses it.
        plate(add, "津A123");
        click(view(add, "rtv_add"));
        assertEquals("请输入完整的车牌号", toast());
        // Any delayed request would run here, before the store size is compared.
        pass(1000);
        assertEquals(before, backend.store.cars.size());
        plate(add, "津A12345");
        click(view(add, "rtv_add"));
        // The server refuses this full plate; the form must stay open with the message as a toast.
        waitUntil("the refusal", () -> "该车牌已被绑定".equals(toast()));
        assertFalse(add.isFinishing());
        // Picking another colour empties the plate already typed.
        colour(add, 4);
        assertEquals("", ((com.alvebex.keyboard.view.InputView) view(add, "input_view")).getNumber());
    }

    // C3
    @Test
    public void carDetailUnbindsApprovedAndDeletesRejected() throws Exception {
        Store.User u = backend.store.addUser("13100000003", "123456");
        CarApi.add(backend.store, u.userId, "津E30001", "BLUE", "0", "");
        CarApi.add(backend.store, u.userId, "津E30002", "BLUE", "0", "");
        // One car approved, the other rejected with a reason the detail screen must show.
        CarApi.review(backend.store, "津E30001", true, null);
        CarApi.review(backend.store, "津E30002", false, "行驶证照片不清晰");
        login(u.phoneNum, "123456");
        MyCarFragment cars = open(MyCarFragment.class);
        RecyclerView list = (RecyclerView) view(cars, "rl_car");
        waitUntil("two cars", () -> list.getAdapter().getItemCount() == 2);

        Activity detail = detail(list, "津E30002");
        assertEquals("原因：行驶证照片不清晰", text(view(detail, "tv_failed_detail")));
        // A fresh reply cache lets the list refresh after the delete reach the backend.
        waitOutCache();
        // A rejected car is deleted at once, with no confirmation dialog.
        click(view(detail, "rtv_del"));
        waitUntil("the rejected car deleted", detail::isFinishing);
        waitUntil("one car left", () -> list.getAdapter().getItemCount() == 1);

        detail = detail(list, "津E30001");
        // An approved car hides the status line and its button becomes the unbind action.
        assertFalse(view(detail, "tv_status").isShown());
        assertEquals("解除绑定", text(view(detail, "rtv_del")));
        waitOutCache();
        click(view(detail, "rtv_del"));
        // Unbinding asks first; tv_right in the dialog confirms.
        click(view(dialog().findViewById(android.R.id.content), "tv_right"));
        waitUntil("the approved car unbound", detail::isFinishing);
        waitUntil("no car left", () -> view(cars, "tv_empty").isShown());
        assertNull(car(u, "津E30001"));

        // An approveId the backend does not know: the screen shows the server's message as a
        // toast.
        open(CarDetailFragment.class, "approveId", "C0");
        waitUntil("the server's message", () -> "车辆不存在".equals(toast()));
    }

    /**
     * Adds one car from the my-cars screen and returns when the list holds `listed` cars and the
     * form has finished; `colour` is the picker index.
     */
    private static void addCar(MyCarFragment cars, int colour, String plate, int listed, boolean photo) throws Exception {
        click(view(cars, "rtv_add"));
        Activity add = next(ActionbarActivity.class);
        pass(0);
        if (photo) {
            File file = new File(add.getCacheDir(), "licence.png");
            // Only the file's existence and path matter; its few bytes are written under a .png
            // name.
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1});
            // With the camera permission already granted, the tap on the photo slot leads straight
            // to the picker request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // Queued in picked so the picker built from the captured request has a result to hand
            // back.
            PhotoPickerActivity.picked.add(file.getPath());
            click(view(add, "riv_xszPic1"));
            Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).create().get();
            // Cleared so a later picker does not return this path again.
            PhotoPickerActivity.picked.clear();
            // Robolectric does not pass results between activities, so the picker's result is
            // delivered to the form by hand.
            shadowOf(add).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertTrue(view(add, "iv_xszPic1_delete").isShown());
        }
        colour(add, colour);
        plate(add, plate);
        waitOutCache();
        click(view(add, "rtv_add"));
        RecyclerView list = (RecyclerView) view(cars, "rl_car");
        waitUntil(plate + " listed", () -> list.getAdapter().getItemCount() == listed);
        // Lets the form's delayed finish run before asserting it.
        pass(500);
        assertTrue(add.isFinishing());
    }

    private static Activity detail(RecyclerView list, String plate) {
        // The row is the plate text's parent; clicking it opens the detail screen.
        click((View) withText(list, plate).getParent());
        Activity detail = next(ActionbarActivity.class);
        // The detail fills from a server reply, so the test waits for this plate to show.
        waitUntil("the car's detail", () -> plate.equals(text(view(detail, "tv_plate_num"))));
        return detail;
    }

    /**
     * Finds the stored car by plate and owner; null when none matches, as after an unbind.
     */
    private JsonObject car(Store.User u, String plate) {
        for (JsonObject c : backend.store.cars) {
            if (plate.equals(c.get("plateNumber").getAsString()) && u.userId.equals(c.get("userId").getAsString())) {
                return c;
            }
        }
        return null;
    }

    /** Picks the plate colour at this index of the colour picker. */
    static void colour(Activity a, int index) {
        // Opens the colour dialog; the value is set on its NumberPicker and then confirmed.
        click(view(a, "rll_plate_color"));
        ((NumberPicker) view(a, "options1")).setValue(index);
        click(view(a, "rtv_price_ensure"));
    }

    /** Types the plate with the plate keyboard, from its first field. */
    static void plate(Activity a, String plate) {
        // Tapping the first cell of the plate field attaches the keyboard to the activity's
        // content view.
        click(((ViewGroup) view(a, "input_view")).getChildAt(0));
        ViewGroup content = a.findViewById(android.R.id.content);
        View keyboard = null;
        // When more than one KeyboardView is attached, the last one is used.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof KeyboardView) {
                keyboard = content.getChildAt(i);
            }
        }
        assertNotNull("no plate keyboard", keyboard);
        // One key per character, found by its label: "津A123" is six taps, followed by the confirm
        // key.
        for (char c : plate.toCharArray()) {
            click(withText(keyboard, String.valueOf(c)));
        }
        click(withText(keyboard, KeyboardView.KEY_CONFIRM));
    }

    /** The first shown TextView under root with exactly this text. */
    static TextView withText(View root, String text) {
        TextView t = find(root, text);
        assertNotNull("nothing shows " + text, t);
        return t;
    }

    /**
     * Depth-first, parent before children, first match wins; views not shown never match.
     */
    private static TextView find(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(text(v))) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
