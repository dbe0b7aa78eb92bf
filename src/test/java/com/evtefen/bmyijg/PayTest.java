/*
 * Drives the pay tab of a logged-in home: which options a user's pay mode shows, orders through
 * each channel, the friend-pays QR code and the hotline dial. Orders are checked on the server:
 * every commit that reaches it stores an unpaid order with the chosen item and pay type, whether
 * or not payment then works, while a failed connection stores none. The QR image is checked
 * through the Glide request kept as the image view's tag, read by reflection.
 */
package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.google.gson.JsonObject;

/** The pay page (开通 tab): options, channel, order, pay by a friend's QR code, hotline. */
public class PayTest extends AppTestBase {

    @Test
    public void payPageOrdersThroughEachChannelAndAFriendsQrCode() throws Exception {
        MainActivity main = payPage("13800000001");
        assertEquals(List.of("68元，有效期 90 天", "98元，有效期 180 天", "128元，有效期 365 天"), options(main));
        RecyclerView list = main.findViewById(R.id.pay_list_ll);
        // The second row is chosen, so every order below carries item 2.
        tap(list.getChildAt(1));

        // No network: the order fails and the user is told so.
        String serverUrl = EasyConfig.getInstance().getServer();
        // Pointing at port 1 of the loopback address makes the order request fail to connect, so
        // the server stores no order.
        EasyConfig.getInstance().setServer("http://127.0.0.1:1/");
        tap(main.findViewById(R.id.btn_pay_commit));
        shows(R.id.dialog_toast_message, "网络异常，获取失败");
        EasyConfig.getInstance().setServer(serverUrl);
        assertTrue(server.orders().isEmpty());

        // WeChat (the channel at the start) is not installed here; the Alipay stand-in answers unpaid.
        tap(main.findViewById(R.id.btn_pay_commit));
        shows(R.id.dialog_toast_message, "支付失败");
        tap(main.findViewById(R.id.pay_type_alipay));
        tap(main.findViewById(R.id.btn_pay_commit));
        shows(R.id.dialog_toast_message, "支付失败\n支付宝支付不可用，订单未支付");

        tap(main.findViewById(R.id.btn_pay_commit_daifu));
        Dialog qr = shows(R.id.dialog_pay_title, "找朋友帮忙微信扫码支付");
        List<JsonObject> orders = server.orders();
        assertEquals(3, orders.size());
        // Index i pairs each order with the channel tapped i-th: WeChat app, Alipay app, then the
        // friend-pays QR.
        for (int i = 0; i < 3; i++) {
            assertEquals(2, orders.get(i).get("item").getAsInt());
            assertEquals(List.of("weixinapp", "alipayapp", "wxpaydaifu").get(i), orders.get(i).get("paytype").getAsString());
            assertEquals("unpaid", orders.get(i).get("status").getAsString());
        }
        // Glide keeps its request as a tag on the target view. The request's private model field
        // holds what it was asked to load, here the QR image URL built from the third order's
        // number.
        Object request = ((ImageView) qr.findViewById(R.id.dialog_pay_image)).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(server.baseUrl() + "static/qr/" + orders.get(2).get("orderno").getAsString() + ".png", model.get(request));
        click(qr, R.id.dialog_pay_confirm);
        Intent courses = shadowOf(main).getNextStartedActivity();
        assertEquals(MyBrowserActivity.class.getName(), courses.getComponent().getClassName());
        assertEquals("https://api.quiz-app.example/user/kemu", courses.getStringExtra("url"));

        tap(main.findViewById(R.id.pay_kefu_tv));
        // The hotline text must match exactly. Confirming starts a dial intent with a tel: URI
        // rather than placing a call.
        click(shows(R.id.dialog_message_message, "客服热线 13000000000"), R.id.dialog_message_positive);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
    }

    /** The user's pay mode decides the options: 2 a fixed term and price, 3 the subject list, others the price list. */
    @Test
    @Config(qualifiers = "h1200dp") // a screen tall enough for the five subject rows
    public void payModeDecidesTheOptions() {
        MainActivity fixed = payPage("13800000003");
        assertEquals(View.GONE, fixed.findViewById(R.id.pay_list_box_ll).getVisibility());
        assertEquals(View.VISIBLE, fixed.findViewById(R.id.pay_type_time_money_box).getVisibility());
        assertEquals("180", ((TextView) fixed.findViewById(R.id.pay_time_txt)).getText().toString());
        assertEquals("98", ((TextView) fixed.findViewById(R.id.pay_money_txt)).getText().toString());

        MainActivity subjects = payPage("13800000004");
        // With the subject list, pay_kemu_12_box is hidden. For the unknown mode it stays visible
        // and the price list starts with the 90-day option.
        assertEquals(View.GONE, subjects.findViewById(R.id.pay_kemu_12_box).getVisibility());
        assertEquals(List.of("大小车所有【科目一】", "大小车所有【科目四】", "大小车所有【满分考试】", "大小车所有【注销恢复】",
                "摩托车科目一、科目四"), options(subjects));

        MainActivity unknown = payPage("13800000005");
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.pay_kemu_12_box).getVisibility());
        assertEquals("68元，有效期 90 天", options(unknown).get(0));
    }

    /** The user starts the app and taps the 开通 tab. */
    private static MainActivity payPage(String mobile) {
        MainActivity main = home(mobile);
        tap(main.findViewById(R.id.nav_btn_pay));
        // The pay page appears after the tab click, so its list is waited for before returning.
        waitUntil("the pay page", () -> main.findViewById(R.id.pay_list_ll) != null);
        return main;
    }

    /** The texts of the option list's rows on the screen. */
    private static List<String> options(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.pay_list_ll);
        List<String> names = new ArrayList<>();
        // Only the RecyclerView's laid-out children are read, so a short screen yields fewer
        // names. The taller screen set for payModeDecidesTheOptions is there for this reason.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.my_select_item_text)).getText().toString());
        }
        return names;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest dialog shows this text in the view with this id. */
    private static Dialog shows(int id, String text) {
        // The latest dialog must still be showing, and its view must equal the text exactly, so a
        // longer message fails. The dialog returned is the latest one after the wait.
        waitUntil("\"" + text + "\"", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
            return view != null && view.getText().toString().equals(text);
        });
        return ShadowDialog.getLatestDialog();
    }
}
