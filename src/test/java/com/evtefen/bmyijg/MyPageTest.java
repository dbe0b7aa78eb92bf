/*
 * Runs the my tab for a user signed up without a mobile: the profile shown from the server's
 * record, binding a mobile with the code the server recorded, then the activation dialog and two
 * list items, each checked by the browser intent it starts. tap idles the main looper after each
 * click so the posted work is done before the next check.
 */
package com.evtefen.bmyijg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.prefs.UserPrefs;
import com.evtefen.bmyijg.ui.activity.BindMobileActivity;
import com.evtefen.bmyijg.ui.activity.MainActivity;
import com.evtefen.bmyijg.ui.activity.MyBrowserActivity;
import com.google.gson.JsonObject;

/** The my page (我的 tab): the profile, binding a mobile, the activation dialog, the links. */
public class MyPageTest extends AppTestBase {

    @Test
    public void myPageShowsTheProfileBindsAMobileAndOpensItsPages() {
        // The user with no mobile is fetched first, so its uid can be compared with the page and
        // with the account later found under the new mobile.
        JsonObject user = server.userByMobile(""); // signed up through WeChat, no mobile yet
        MainActivity main = home("");
        tap(main.findViewById(R.id.nav_btn_my));
        waitUntil("the profile", () -> "微信用户丙".equals(text(main, R.id.my_name_txt)));
        assertEquals(user.get("uid").getAsString(), text(main, R.id.my_uid_txt));
        assertEquals("请补填手机号码", text(main, R.id.my_mobile_txt));

        tap(main.findViewById(R.id.my_mobile_edit_btn));
        BindMobileActivity bind = next(main, BindMobileActivity.class);
        EditText phone = bind.findViewById(R.id.et_bind_mobile_phone);
        // This seven-digit number is refused with a toast; the eleven-digit one below gets a code.
        phone.setText("1390000");
        tap(bind.findViewById(R.id.cv_bind_mobile_countdown));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000009");
        tap(bind.findViewById(R.id.cv_bind_mobile_countdown));
        waitUntil("the code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.et_bind_mobile_code)).setText(server.lastCode("13900000009"));
        tap(bind.findViewById(R.id.btn_bind_mobile_commit));
        // The bind screen finishing marks the end of the commit. The old uid under the new mobile
        // shows that the existing account was changed.
        waitUntil("the mobile bound", bind::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.get("uid"), server.userByMobile("13900000009").get("uid"));
        assertEquals("13900000009", new UserPrefs(RuntimeEnvironment.getApplication()).getMobile());

        tap(main.findViewById(R.id.my_item_jihuoma));
        click(dialogShown(), R.id.btn_dialog_jihuoma_confirm);
        assertBrowserOpened(main, "https://api.quiz-app.example/user/zhiboyuan/vip");
        tap(main.findViewById(R.id.my_item_kemu));
        assertBrowserOpened(main, "https://api.school.example/user/kemu?back=my");
        tap(main.findViewById(R.id.my_item_bindbiz));
        assertBrowserOpened(main, "https://api.school.example/user/bind/jiaolian");
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null while the view is missing, so the profile wait can poll before the my page
        // is built.
        return view == null ? null : view.getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertBrowserOpened(Activity from, String url) {
        // Reads and removes the next started intent. Only its class and url extra are compared;
        // the browser is never created.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MyBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }
}
