/*
 * Drives the login, sign-up and password-reset forms, the personal page, and the reply and request
 * classes against the local test server. It checks three things: bad input is refused before
 * anything is queued; a server refusal shows up as exactly one toast, with no login stored;
 * request bodies reach the server byte for byte. Each check clears the toast queue, so the next
 * assertion sees only new toasts.
 */
package com.belranix.mentor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.Request;
import com.belranix.mentor.model.MsgData;
import com.belranix.mentor.model.RequestParam;
import com.belranix.mentor.model.ReturnMessage;
import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.ui.LoginActivity;
import com.belranix.mentor.ui.NavigationActivity;
import com.belranix.mentor.ui.PersonalActivity;
import com.belranix.mentor.ui.RegisterActivity;
import com.belranix.mentor.ui.WelcomeActivity;
import com.belranix.mentor.util.JsonStringRequest;
import com.belranix.mentor.util.JsonUtil;
import com.belranix.mentor.util.MultipartEntity;
import com.belranix.mentor.util.MultipartStringRequest;
import com.belranix.mentor.util.QuackVolley;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths under the account jobs. */
public class AccountRulesTest extends AccountBase {

    /**
     * Compares the whole toast list with this one text, then cancels every SuperToast and idles
     * the main looper. Without the cancel, each later call would also count the toasts checked
     * before it.
     */
    private static void assertOnlyToast(String expected) {
        assertEquals(Arrays.asList(expected), toasts());
        com.github.johnpersano.supertoasts.SuperToast.cancelAllSuperToasts();
        idle();
    }

    /** Login, SMS-code and sign-up forms refuse a bad phone, an empty or too long password, a differing repeat, with no request sent. */
    @Test
    public void formsRefusedBeforeAnyRequest() {
        Activity login = start(LoginActivity.class);
        // Ten digits is too short, so the phone check fails before the password is looked at.
        edit(login, R.id.et_phone, "1380000000");
        edit(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.tv_login);
        assertOnlyToast("请正确填写手机号");
        // Eleven digits that start with 2 get the same refusal, so the phone rule checks more than
        // the length.
        edit(login, R.id.et_phone, "23800000001");
        click(login, R.id.tv_login);
        assertOnlyToast("请正确填写手机号");
        edit(login, R.id.et_phone, TEACHER);
        // With a valid phone, the empty password is the only thing left to refuse.
        edit(login, R.id.et_pwd, "");
        click(login, R.id.tv_login);
        assertOnlyToast("请正确填写密码");
        // None of the refusals above saved the phone. After a server refusal, in the next test,
        // the phone is saved.
        assertEquals("", Prefs.getString("group_phone", ""));

        // The title extra puts RegisterActivity into its reset form.
        Activity reset = start(RegisterActivity.class, new Intent().putExtra("title", "找回密码"));
        // Three digits are refused at the code button itself, before any code is asked for.
        edit(reset, R.id.sign_up_phone, "138");
        click(reset, R.id.btn_auth_code);
        assertOnlyToast("请正确填写手机号");
        edit(reset, R.id.sign_up_phone, TEACHER);
        edit(reset, R.id.sign_up_auth_code, "123456");
        // Seventeen characters is one more than the sixteen the form allows.
        edit(reset, R.id.sign_up_create_pwd, "12345678901234567");
        click(reset, R.id.btn_next);
        assertOnlyToast("密码最多只能16位");
        edit(reset, R.id.sign_up_create_pwd, "1234567890123456");
        // The repeat is sixteen characters, like the password, but has its last two digits
        // swapped, so only the equality check can refuse it.
        edit(reset, R.id.again_input_pwd, "1234567890123465");
        click(reset, R.id.btn_next);
        assertOnlyToast("两次密码不一样");
        // Counted after both forms, so no refusal on either screen may have queued a request.
        assertEquals(0, queued.get());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Refusals from the stand-in show its message and keep the user on the form, with nothing stored. */
    @Test
    public void serverRefusalsShowItsMessage() {
        Activity login = start(LoginActivity.class);
        edit(login, R.id.et_phone, TEACHER);
        // A wrong password for the seeded teacher, so the server refuses and the screen must show
        // its message.
        edit(login, R.id.et_pwd, "654321");
        click(login, R.id.tv_login);
        // Volley answers on its own threads, so the test loops the main looper until the toast
        // arrives.
        waitFor(() -> !toasts().isEmpty());
        assertOnlyToast("密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", Prefs.getString(Config.USER_INFO, ""));
        // The phone is stored even though the login was refused.
        assertEquals(TEACHER, Prefs.getString("group_phone", ""));

        // sign-up with a new phone, then the password reset of the seeded teacher
        for (String title : new String[]{null, "找回密码"}) {
            // A null title gives the sign-up form; the other title gives the reset form for the
            // seeded teacher.
            Activity reg = start(RegisterActivity.class, new Intent().putExtra("title", title));
            // Sign-up uses a fresh number from newPhone, so it cannot collide with the seeded
            // teacher or with a number from an earlier test.
            edit(reg, R.id.sign_up_phone, title == null ? newPhone() : TEACHER);
            click(reg, R.id.btn_auth_code);
            settle();
            // Clears anything the code request toasted, so only the reply to the next step is
            // counted.
            com.github.johnpersano.supertoasts.SuperToast.cancelAllSuperToasts();
            // Both password fields match, so the wrong code is the only thing the server can
            // refuse.
            edit(reg, R.id.sign_up_auth_code, "wrong");
            edit(reg, R.id.sign_up_create_pwd, "pw");
            edit(reg, R.id.again_input_pwd, "pw");
            click(reg, R.id.btn_next);
            waitFor(() -> !toasts().isEmpty());
            assertOnlyToast("验证码错误");
            assertFalse(reg.isFinishing());
            assertNull(shadowOf(reg).getNextStartedActivity());
            assertEquals("", Prefs.getString(Config.USER_INFO, ""));
        }
    }

    /** MsgData: a non-JSON reply is a silent failure, an error code toasts the server's message, code 0 without data is not ok. */
    @Test
    public void replyChecks() {
        // An HTML error page is not JSON: fromJson gives not-ok with null data and shows no toast.
        MsgData<TokenUser> html = MsgData.fromJson("<html>502 Bad Gateway</html>", TokenUser.class);
        assertFalse(html.isOk());
        assertNull(html.data);
        assertEquals("[]", toasts().toString());
        // err_code 0 alone is not enough; isDataOk also needs a data object.
        assertFalse(MsgData.fromJson("{\"err_code\":0,\"msg\":\"ok\",\"data\":null}", ReturnMessage.class).isDataOk());
        assertEquals("[]", toasts().toString());
        assertTrue(MsgData.fromJson("{\"err_code\":0,\"msg\":\"ok\",\"data\":{\"path\":\"a.png\"}}", ReturnMessage.class).isDataOk());
        assertEquals("[]", toasts().toString());

        // The personal page's avatar upload, then name change, with an expired token: the stand-in's message, the stored login kept.
        String info = post("login", "mobile", TEACHER, "password", PASSWORD).toString();
        // Stores a real login the way the app does, so the personal page opens as a logged-in
        // user.
        SuperApp.setTokenUser(MsgData.fromJson(info, TokenUser.class).data, info);
        // Replaces the token, so every later call from the page is refused by the server.
        Prefs.putString("token", "expired");
        PersonalActivity me = start(PersonalActivity.class);
        click(me, R.id.userIcon);
        // The avatar click opened the photo picker; pickPhoto answers it with one PNG, which
        // starts the upload.
        pickPhoto(me);
        waitFor(() -> !toasts().isEmpty());
        assertOnlyToast("登录已失效，请重新登录");
        click(me, R.id.et_name);
        Intent toName = shadowOf(me).getNextStartedActivity();
        // Answers the name screen with request code 23 and a name extra, as that screen would on
        // return.
        shadowOf(me).receiveResult(toName, 23, new Intent().putExtra("name", "改名"));
        waitFor(() -> !toasts().isEmpty());
        assertOnlyToast("登录已失效，请重新登录");
        // Neither refusal touched the stored login.
        assertEquals(info, Prefs.getString(Config.USER_INFO, ""));
    }

    /** The splash treats an empty or non-JSON stored login as no login. */
    @Test
    public void storedLoginParse() {
        // An empty string and a string that is not JSON must both count as no stored login.
        for (String stored : new String[]{"", "token=abc"}) {
            SuperApp.setTokenUser(null, stored);
            Activity splash = start(WelcomeActivity.class);
            // Runs three seconds of looper time, so the splash delay passes and the next screen
            // starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The stored string is the assertion message, so a failure shows which input broke.
            assertEquals(stored, NavigationActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertNull(SuperApp.getTokenUser());
        }
    }

    /** What MultipartStringRequest and JsonStringRequest send reaches the stand-in intact: binary file bytes, text fields, UTF-8 JSON. */
    @Test
    public void requestBodiesArriveIntact() throws Exception {
        String phone = newUser("pw");
        String token = loginAs(phone, "pw");
        AtomicReference<String> reply = new AtomicReference<>();

        // Every byte value appears in the file, and the first eight include a carriage return, a
        // line feed and two dashes. Any text conversion or line-ending change in the multipart
        // body would therefore show in the final byte comparison.
        byte[] file = new byte[600];
        for (int i = 0; i < file.length; i++) file[i] = (byte) i;
        System.arraycopy(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', '-', '-'}, 0, file, 0, 8);
        // No error listener is given; a failed upload leaves reply null until waitFor times out.
        MultipartStringRequest upload = new MultipartStringRequest(Request.Method.POST, Config.upload, reply::set, null);
        MultipartEntity entity = upload.getMultiPartEntity();
        entity.addStringPart("token", token);
        entity.addStringPart("filetype", "1");
        entity.addBinaryPart("filedata", file);
        assertTrue(upload.getBodyContentType().startsWith("multipart/form-data; boundary="));
        QuackVolley.getRequestQueue().add(upload);
        waitFor(() -> reply.get() != null);
        MsgData<ReturnMessage> uploaded = MsgData.fromJson(reply.get(), ReturnMessage.class);
        // The raw reply is the message, so a refusal shows the server's text.
        assertEquals(reply.get(), 0, uploaded.code);
        assertTrue(uploaded.data.path.endsWith(".png"));
        // Fetches the stored file back from the image URL and compares it byte for byte with what
        // was sent.
        assertArrayEquals(file, read(new URL(Config.IMG_URL + uploaded.data.path).openStream()));

        // Reset so waitFor waits for the second reply, not the first one.
        reply.set(null);
        RequestParam params = JsonUtil.params(SuperApp.getSuperContext());
        // Quotes, an ampersand, an equals sign, Chinese text and a non-ASCII symbol would break a
        // body that is not escaped JSON in UTF-8.
        params.name = "周\"老师\" & 1=1 ✓";
        JsonStringRequest json = new JsonStringRequest(Request.Method.POST, Config.modifyuser, JsonUtil.bodyData(params), reply::set, null);
        assertEquals("application/json; charset=utf-8", json.getBodyContentType());
        QuackVolley.getRequestQueue().add(json);
        waitFor(() -> reply.get() != null);
        MsgData<TokenUser> modified = MsgData.fromJson(reply.get(), TokenUser.class);
        assertEquals(reply.get(), 0, modified.code);
        assertEquals("周\"老师\" & 1=1 ✓", modified.data.user.nickname);
        // The upload alone did not set the user's photo URL.
        assertNull(modified.data.user.headphotourl);
    }
}
