/*
 * Robolectric tests that drive the account screens end to end. Each test starts an activity, fills
 * its fields, clicks, then follows the intent that screen launched into the next screen. Inherited
 * helpers talk to the server directly: post, loginAs, userAt and newUser. waitFor and settle block
 * until queued Volley requests are answered. After each UI flow the server's stored user is read
 * back, so a test checks both what the screen did and what was saved.
 */
package com.belranix.mentor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.belranix.mentor.ui.LoginActivity;
import com.belranix.mentor.ui.MainActivity;
import com.belranix.mentor.ui.ModifyNameActivity;
import com.belranix.mentor.ui.NavigationActivity;
import com.belranix.mentor.ui.PersonalActivity;
import com.belranix.mentor.ui.RegisterActivity;
import com.belranix.mentor.ui.RegistrationCompletionActivity;
import com.belranix.mentor.ui.WelcomeActivity;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: open the app, log in, sign up, reset the password, complete the profile, personal page, log out. */
public class AccountJobsTest extends AccountBase {

    /**
     * getComponent is null for an implicit intent, so this helper assumes the screens launch
     * explicit intents.
     */
    private static String screen(Intent next) {
        return next.getComponent().getClassName();
    }

    /** With a stored login the splash leads to the main screen and restores the user. */
    @Test
    public void openAppWithStoredLogin() {
        loginAs(TEACHER, PASSWORD);
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        left.pause().stop().destroy(); // left before the three seconds are up: nothing opens
        // Idling the main looper for three seconds runs any delayed start still posted. The null
        // below shows that leaving the splash early cancels it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        // This splash stays running, so the same delay now opens the next screen and finishes the
        // splash.
        Activity splash = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), screen(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());
        assertEquals("王老师", SuperApp.getTokenUser().user.nickname);
    }

    /** Navigation → login; a user without an avatar goes to profile completion, one with an avatar to the main screen. */
    @Test
    public void logIn() {
        String fresh = newUser("pw1");
        Activity nav = start(NavigationActivity.class);
        click(nav, R.id.navigation_login);
        Intent toLogin = nextStarted(nav);
        // The same intent is kept to start a second login screen later in the test.
        Activity login = start(LoginActivity.class, toLogin);
        edit(login, R.id.et_phone, fresh);
        edit(login, R.id.et_pwd, "pw1");
        click(login, R.id.tv_login);
        assertEquals(RegistrationCompletionActivity.class.getName(), screen(nextStarted(login)));
        assertTrue(toasts().contains("登录成功"));

        login = start(LoginActivity.class, toLogin);
        // The phone of the last successful login is shown prefilled when the login screen opens
        // again.
        assertEquals(fresh, text(((com.belranix.mentor.ui.view.EditLayout) login.findViewById(R.id.et_phone)).getEditText()));
        edit(login, R.id.et_phone, TEACHER);
        edit(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), screen(nextStarted(login)));
        // The login screen finishes itself on the way to the main screen.
        assertTrue(login.isFinishing());
        assertEquals("王老师", SuperApp.getTokenUser().user.nickname);
    }

    /** Navigation → sign-up, the SMS code from the stand-in, then on to profile completion. */
    @Test
    public void signUpWithSmsCode() {
        Activity nav = start(NavigationActivity.class);
        click(nav, R.id.navigation_register);
        Activity reg = start(RegisterActivity.class, nextStarted(nav));
        String phone = newPhone();
        edit(reg, R.id.sign_up_phone, phone);
        click(reg, R.id.btn_auth_code);
        // The code only arrives in a toast once the SMS request is answered, so the test waits for
        // the first toast.
        waitFor(() -> !toasts().isEmpty());
        String sent = toasts().get(0);
        assertTrue(sent, sent.startsWith("验证码已发送："));
        // After sending, the code button shows a countdown label.
        assertTrue(text(reg.findViewById(R.id.btn_auth_code)).startsWith("重新获取验证码("));
        // The code is the text after the full-width colon '：' in the toast.
        edit(reg, R.id.sign_up_auth_code, sent.substring(sent.indexOf('：') + 1));
        edit(reg, R.id.sign_up_create_pwd, "secret");
        click(reg, R.id.btn_next);
        assertEquals(RegistrationCompletionActivity.class.getName(), screen(nextStarted(reg)));
        assertTrue(toasts().contains("注册成功"));
        // The sign-up stores the phone, and the stored user info contains the token saved under
        // "token".
        assertEquals(phone, Prefs.getString("group_phone", ""));
        assertTrue(Prefs.getString(Config.USER_INFO, "").contains(Prefs.getString("token", "?")));
        // A direct login at the server proves the account was created with this password; err_code
        // 0 means success.
        assertEquals(0, post("login", "mobile", phone, "password", "secret").get("err_code").getAsInt());
    }

    /** Login → "忘记密码" → code, new password twice → back to login; the new password works. */
    @Test
    public void resetPasswordWithSmsCode() {
        String phone = newUser("old");
        Activity login = start(LoginActivity.class);
        click(login, R.id.tv_find_pwd);
        // The reset flow reuses RegisterActivity, and its title tells the two flows apart.
        Activity reset = start(RegisterActivity.class, nextStarted(login));
        assertEquals("找回密码", text(reset.findViewById(R.id.tv_title)));
        edit(reset, R.id.sign_up_phone, phone);
        click(reset, R.id.btn_auth_code);
        waitFor(() -> !toasts().isEmpty());
        String sent = toasts().get(0);
        edit(reset, R.id.sign_up_auth_code, sent.substring(sent.indexOf('：') + 1));
        edit(reset, R.id.sign_up_create_pwd, "new1");
        edit(reset, R.id.again_input_pwd, "new1");
        click(reset, R.id.btn_next);
        assertEquals(LoginActivity.class.getName(), screen(nextStarted(reset)));
        assertTrue(toasts().contains("密码修改成功！"));
        assertEquals(0, post("login", "mobile", phone, "password", "new1").get("err_code").getAsInt());
        // The old password must now be rejected.
        assertNotEquals(0, post("login", "mobile", phone, "password", "old").get("err_code").getAsInt());
    }

    /** After sign-up, pick an avatar (uploaded), type a name, "完成" → main screen; the stand-in has both. */
    @Test
    public void completeProfile() throws Exception {
        String phone = newUser("pw");
        loginAs(phone, "pw");
        Activity bare = start(RegistrationCompletionActivity.class); // no photo: "完成" saves the name alone
        edit(bare, R.id.et_name, "李老师");
        click(bare, R.id.tv_finish);
        assertEquals(MainActivity.class.getName(), screen(nextStarted(bare)));
        assertEquals("李老师", userAt(phone, "pw").get("nickname").getAsString());
        Activity done = start(RegistrationCompletionActivity.class);
        assertEquals("注册成功", text(done.findViewById(R.id.bar_title)));
        click(done, R.id.userIcon);
        // The picker is launched for a result, and Robolectric also records it as a plain start.
        // The next line discards that copy so later nextStarted calls do not see it.
        Intent picker = shadowOf(done).getNextStartedActivityForResult().intent; // a file that cannot be read:
        shadowOf(done).getNextStartedActivity();                                 // nothing uploaded, the user told
        // The queue count is noted before an unreadable path is handed back. An unchanged count
        // proves no upload request was queued.
        int sent = queued.get();
        shadowOf(done).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Collections.singletonList("/sdcard/gone.png"))));
        assertEquals(sent, queued.get());
        assertTrue(toasts().contains("图片读取失败"));
        click(done, R.id.userIcon);
        assertEquals(22, pickPhoto(done));
        // Waits for the avatar upload to be answered before the finish click saves the name.
        settle();
        edit(done, R.id.et_name, "赵老师");
        click(done, R.id.tv_finish);
        assertEquals(MainActivity.class.getName(), screen(nextStarted(done)));
        JsonObject user = userAt(phone, "pw");
        assertEquals("赵老师", user.get("nickname").getAsString());
        // The stored avatar is an uploaded file URL, such as one ending in /upload/f12.png.
        assertTrue(user.toString(), user.get("headphotourl").getAsString().matches(".*/upload/f\\d+\\.\\w+"));
        assertEquals("赵老师", SuperApp.getTokenUser().user.nickname);
    }

    /** Home "更多" tab → personal page: change the avatar, then the name through ModifyNameActivity. */
    @Test
    public void personalPageChangesAvatarAndName() throws Exception {
        String phone = newUser("pw");
        // The name is set at the server with the token from this login. The second loginAs then
        // stores a user that already carries it.
        post("modifyuser", "token", loginAs(phone, "pw"), "name", "钱老师");
        loginAs(phone, "pw");
        MainActivity main = start(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Index 2 is the third page; idling lets its views be created before the personal entry is
        // clicked.
        idle();
        click(main, R.id.personal);
        PersonalActivity me = start(PersonalActivity.class, nextStarted(main));
        assertEquals("钱老师", text(me.findViewById(R.id.et_name)));

        click(me, R.id.userIcon);
        assertEquals(22, pickPhoto(me));
        // The avatar change shows only a toast, not a new screen, so the test waits for that
        // toast.
        waitFor(() -> toasts().contains("修改成功"));
        String avatar = userAt(phone, "pw").get("headphotourl").getAsString();
        assertTrue(avatar, avatar.matches(".*/upload/f\\d+\\.\\w+"));

        click(me, R.id.et_name);
        Intent toName = nextStarted(me);
        assertEquals("钱老师", toName.getStringExtra("name"));
        Activity name = start(ModifyNameActivity.class, toName);
        type(name, R.id.name, "孙老师");
        click(name, R.id.bar_more);
        assertEquals(23, shadowOf(name).getResultCode());
        // Robolectric does not pass results between separately started activities, so the name
        // screen's result is handed to the personal page by hand.
        shadowOf(me).receiveResult(toName, 23, shadowOf(name).getResultIntent());
        assertEquals("孙老师", text(me.findViewById(R.id.et_name)));
        // The name change sends a request, and the server check must wait for it to be answered.
        settle();
        JsonObject user = userAt(phone, "pw");
        assertEquals("孙老师", user.get("nickname").getAsString());
        // Changing the name must leave the avatar uploaded earlier in place.
        assertEquals(avatar, user.get("headphotourl").getAsString());
    }

    /** Personal page → "退出" → confirm: login forgotten, navigation shown, the main screen closed. */
    @Test
    public void logOut() {
        loginAs(TEACHER, PASSWORD);
        Activity main = start(MainActivity.class);
        Activity me = start(PersonalActivity.class);
        click(me, R.id.et_exit);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted before the checks below.
        idle();
        assertEquals(NavigationActivity.class.getName(), screen(nextStarted(me)));
        assertEquals("", Prefs.getString(Config.USER_INFO, ""));
        assertTrue(me.isFinishing());
        // The main screen, started separately, is closed by the logout as well.
        assertTrue(main.isFinishing());
    }
}
