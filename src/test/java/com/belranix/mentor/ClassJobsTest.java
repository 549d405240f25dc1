/*
 * Walks each class job a teacher does through the app's own screens against the local test server.
 * The jobs covered are switching home tabs, opening a class, finding a school and applying to one
 * of its classes, creating a class, joining by typed or scanned code, showing the invitation QR
 * card, sending invitations, and quitting. Each test builds its own teachers and classes through
 * ClassFixtures, logs one in, starts each screen from the intent the previous one sent, and checks
 * both the screen and the server's view, usually through statusIn. Fresh phones and school names
 * keep the tests from sharing state.
 */
package com.belranix.mentor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belranix.mentor.fragment.ClassListFragment;
import com.belranix.mentor.fragment.ClassMoreFragment;
import com.belranix.mentor.fragment.ClassTimeLineFragment;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.ui.ClassMangerActivity;
import com.belranix.mentor.ui.CreateClassActivity;
import com.belranix.mentor.ui.CreateClassOKActivity;
import com.belranix.mentor.ui.ExistingClassActivity;
import com.belranix.mentor.ui.InputCodeJoinClass;
import com.belranix.mentor.ui.InvitedClassActivity;
import com.belranix.mentor.ui.JoinClassActivity;
import com.belranix.mentor.ui.MainActivity;
import com.belranix.mentor.ui.MainClassActivity;
import com.belranix.mentor.ui.PopBoxActivity;
import com.belranix.mentor.ui.ScannerActivity;
import com.belranix.mentor.ui.SchoolClassActivity;
import com.belranix.mentor.ui.SchoolCodeActivity;
import com.belranix.mentor.ui.SweepModeActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per class job, through the app's own screens against the stand-in. */
public class ClassJobsTest extends ClassFixtures {

    /**
     * Sends only a key-down for Back and then idles; the home screen's double-back handling reacts
     * to that alone.
     */
    static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * ViewPager sets the user-visible hint on its current page, so the first fragment with the
     * hint set is the one shown; returns null if none has it.
     */
    static Fragment shownPage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) return f;
        }
        return null;
    }

    @Test
    public void homeTabsSwitchByTapAndSwipeAndBackTwiceLeaves() {
        new Teacher("周老师").logIn();
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("班级", text(tabs.getChildAt(0)));

        // Tapping a tab must move the pager to that page.
        assertTrue(tabs.getChildAt(1).performClick());
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shownPage(main) instanceof ClassTimeLineFragment);

        // Going the other way, the tab selection must follow the pager, and the old tab must lose
        // its selection.
        pager.setCurrentItem(2); // what a swipe does
        idle();
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
        assertTrue(shownPage(main) instanceof ClassMoreFragment);

        // The first Back only shows a toast; the second one finishes the screen.
        back(main);
        assertFalse(main.isFinishing());
        assertTrue(toasts().contains("再次点击退出"));
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void myClassesOpenAClassPageAndTheEmptyCardLeadsToCreateOrJoin() {
        // This teacher has no classes, so the list holds just the header and the card that leads
        // to JoinClassActivity.
        new Teacher("吴老师").logIn();
        MainActivity empty = start(MainActivity.class);
        RecyclerView list = list(empty, ClassListFragment.class);
        // Two rows: the header and that card.
        waitForRows(list, 2);
        row(list, 1).performClick();
        assertEquals(JoinClassActivity.class.getName(), nextStarted(empty).getComponent().getClassName());

        // A second teacher with one class also gets two rows, but row 1 is now the class card.
        Teacher t = new Teacher("郑老师");
        t.newClass("中二班", newSchool());
        t.logIn();
        MainActivity main = start(MainActivity.class);
        RecyclerView mine = list(main, ClassListFragment.class);
        waitForRows(mine, 2);
        View card = row(mine, 1);
        assertEquals("中二班", text(card.findViewById(R.id.class_name)));
        // The card's thouse view opens the class page, and the ClassInfo parcelable carries the
        // class along.
        card.findViewById(R.id.thouse).performClick();
        Intent page = nextStarted(main);
        assertEquals(MainClassActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("中二班", page.<ClassInfo>getParcelableExtra("ClassInfo").className);
    }

    @Test
    public void findASchoolByItsCodeAndApplyToJoinOneOfItsClasses() {
        // A school name used only here, so its code lists exactly one class.
        String school = newSchool();
        JsonObject cls = new Teacher("韩老师").newClass("彩虹班", school);
        Teacher me = new Teacher("冯老师");
        me.logIn();
        JoinClassActivity hub = start(JoinClassActivity.class);
        click(hub, R.id.btn_school);
        SchoolCodeActivity byCode = start(SchoolCodeActivity.class, nextStarted(hub));
        // The school code is read from the AddClass reply of the other teacher's class.
        type(byCode, R.id.code, cls.getAsJsonObject("schoolinfo").get("schoolcode").getAsString());
        click(byCode, R.id.join_school);

        SchoolClassActivity found = start(SchoolClassActivity.class, nextStarted(byCode));
        // Waits for the count text showing one class, which means the list has loaded.
        waitFor(() -> text(found.findViewById(R.id.count)).equals("共1个"));
        assertEquals(school, text(found.findViewById(R.id.school_name)));
        View row = row(found.findViewById(R.id.recyclerView), 1);
        // The row shows the class name with its year in parentheses.
        assertEquals("彩虹班(2025)", text(row.findViewById(R.id.class_name)));
        assertEquals("班主任:韩老师", text(row.findViewById(R.id.teacher_name)));
        row.findViewById(R.id.btn_join).performClick();

        PopBoxActivity pop = start(PopBoxActivity.class, nextStarted(found));
        // The prompt holds the class name, a newline, then the head teacher's name.
        assertEquals("彩虹班\n班主任韩老师会审核您的加入申请", text(pop.findViewById(R.id.describe)));
        click(pop, R.id.application_join);
        // The box closes once the server accepts the application.
        waitFor(pop::isFinishing);
        assertTrue(toasts().contains("已提交申请"));
        // Status 0 is what the server holds after an application; the head teacher sets 1 in the
        // quit test.
        assertEquals(0, me.statusIn(cls.get("classcode").getAsString()));
    }

    @Test // typed school; the found school is in ClassRulesTest
    public void createAClassInATypedSchool() {
        Teacher me = new Teacher("陈老师");
        me.logIn();
        JoinClassActivity hub = start(JoinClassActivity.class);
        click(hub, R.id.btn_class);
        CreateClassActivity create = start(CreateClassActivity.class, nextStarted(hub));
        String school = newSchool();
        // Filling in the school name by hand takes the typed-school path through the create
        // screen.
        edit(create, R.id.school_name, school);
        edit(create, R.id.class_name, "星星班");
        edit(create, R.id.class_year, "2025");
        edit(create, R.id.class_count, "25");
        click(create, R.id.join_class);

        // The create screen moves on to CreateClassOKActivity only after the server reply.
        CreateClassOKActivity ok = start(CreateClassOKActivity.class, nextStarted(create));
        assertEquals("你现在是星星班的班主任", text(ok.findViewById(R.id.class_name)));
        click(ok, R.id.back_home);
        assertEquals(MainActivity.class.getName(), nextStarted(ok).getComponent().getClassName());
        // The first class listed is the new one, since this fresh teacher had no class before.
        JsonObject made = me.call("GetTeacherClassList").getAsJsonObject("data").getAsJsonArray("classlist").get(0).getAsJsonObject();
        assertEquals("星星班", made.get("classname").getAsString());
        assertEquals(school, made.getAsJsonObject("schoolinfo").get("schoolname").getAsString());
        assertEquals(25, made.get("classpeoplenumber").getAsInt());
        // The creator is recorded as head teacher.
        assertEquals("班主任", made.get("teacherincharge").getAsString());
    }

    @Test
    public void joinAClassByItsCode() {
        String code = new Teacher("林老师").newClass("月亮班", newSchool()).get("classcode").getAsString();
        Teacher me = new Teacher("杨老师");
        me.logIn();
        MainActivity main = start(MainActivity.class);
        RecyclerView list = list(main, ClassListFragment.class);
        waitForRows(list, 2);
        // With no classes, row 1 is the join card, which leads to the join hub.
        row(list, 1).performClick();
        JoinClassActivity hub = start(JoinClassActivity.class, nextStarted(main));
        click(hub, R.id.btn_join);
        ExistingClassActivity existing = start(ExistingClassActivity.class, nextStarted(hub));
        click(existing, R.id.btn_code);
        InputCodeJoinClass input = start(InputCodeJoinClass.class, nextStarted(existing));
        // The code is typed with spaces around it; the join still goes through, so the screen
        // trims the input.
        type(input, R.id.edit_code, " " + code + " ");
        // The confirm button has no id, so it is found by its text.
        clickText(input, "确定");
        waitFor(input::isFinishing);
        assertTrue(toasts().contains("已提交申请"));
        assertEquals(0, me.statusIn(code));
        // Resumes the home screen without a result; resuming alone must reload the class list.
        returnTo(main, null, input);
        waitFor(() -> rows(list, R.id.class_name).contains("月亮班"));
        // The new class row shows a status tag because the application is still pending.
        assertEquals("等待班主任审核", text(row(list, 1).findViewById(R.id.status_tag)));
    }

    @Test
    public void joinAClassByScanningItsQrCode() {
        String code = new Teacher("许老师").newClass("太阳班", newSchool()).get("classcode").getAsString();
        Teacher me = new Teacher("何老师");
        me.logIn();
        ExistingClassActivity existing = start(ExistingClassActivity.class);
        click(existing, R.id.btn_scanner);
        Intent scan = nextStarted(existing);
        // The scanner is started with a from value of 9 for this caller.
        assertEquals(9, scan.getIntExtra("from", 0));
        ScannerActivity other = start(ScannerActivity.class, scan); // a code with no "=": sent whole, refused
        other.handleResult(new Result("https://www.example.com/", null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> toasts().contains("班级码不存在"));
        assertFalse(existing.isFinishing());
        ScannerActivity scanner = start(ScannerActivity.class, scan);
        // The text after "=" is the class code, so this scan joins the class.
        scanner.handleResult(new Result("http://www.classinvite.example/joinclass/index.html?guaid=" + code,
                null, null, BarcodeFormat.QR_CODE));
        // The scanner closes at once; the caller closes only after the server accepts the join.
        assertTrue(scanner.isFinishing());
        waitFor(existing::isFinishing);
        assertTrue(toasts().contains("已提交申请"));
        assertEquals(0, me.statusIn(code));
    }

    @Test
    public void showTheClassInvitationQrCard() throws Exception {
        Teacher head = new Teacher("罗老师");
        String school = newSchool();
        String code = head.newClass("花朵班", school).get("classcode").getAsString();
        head.logIn();
        // manage() reaches the management page through the settings button on the class card, as a
        // user would.
        ClassMangerActivity manager = manage();
        click(manager, R.id.classcard);
        InvitedClassActivity card = start(InvitedClassActivity.class, nextStarted(manager));
        assertEquals(school, text(card.findViewById(R.id.kindergarten_name)));
        assertEquals("花朵班", text(card.findViewById(R.id.class_name)));
        // Two spaces separate the label from the head teacher's name.
        assertEquals("班主任  罗老师", text(card.findViewById(R.id.headmaster)));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.scanner)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code with no surrounding scene, which
        // is how the card draws it.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The card encodes the same URL form that the scanner test accepts.
        assertEquals("http://www.classinvite.example/joinclass/index.html?guaid=" + code, read);
    }

    @Test
    public void inviteByWeChatSmsOrQq() {
        Teacher head = new Teacher("梁老师");
        String code = head.newClass("小草班", newSchool()).get("classcode").getAsString();
        head.logIn();
        ClassMangerActivity manager = manage();
        click(manager, R.id.invite_join);
        SweepModeActivity sweep = start(SweepModeActivity.class, nextStarted(manager));
        // All three channels must carry this exact text, which ends with the class code.
        String msg = "班主任邀请您加入小草班。班级相册，活动通知。来看看小草班正在发生什么事吧。邀请码：" + code;

        // The SMS channel opens a SENDTO intent with an empty smsto: address and the text in
        // sms_body.
        click(sweep, R.id.msg_invite);
        Intent sms = shadowOf(sweep).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(msg, sms.getStringExtra("sms_body"));

        // This channel wraps its targeted intent in a chooser; the text travels in EXTRA_TEXT.
        click(sweep, R.id.qq_invite);
        Intent chooser = shadowOf(sweep).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent qq = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.getComponent().getClassName());
        assertEquals(msg, qq.getStringExtra(Intent.EXTRA_TEXT));

        // WeChat is not installed: the request reaches the SDK's sendReq, which refuses it without leaving the screen.
        ShadowLog.clear();
        click(sweep, R.id.wechat_invite);
        assertNull(shadowOf(sweep).getNextStartedActivity());
        assertFalse(sweep.isFinishing());
        // The log line containing sendReq shows the request got as far as the SDK call.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("sendReq")));
    }

    @Test
    public void quitAClassFromItsManagementPage() {
        Teacher head = new Teacher("唐老师");
        JsonObject cls = head.newClass("白云班", newSchool());
        String code = cls.get("classcode").getAsString();
        Teacher me = new Teacher("宋老师");
        // The second teacher applies with the class code, then the head teacher approves with
        // status 1.
        me.call("AddTeacherClass", "classcode", code);
        head.call("AddTeacherClass", "childid", cls.get("classid").getAsString(), "teacherid", String.valueOf(me.id),
                "teacherstatus", "1");
        me.logIn();
        ClassMangerActivity manager = manage();
        View quit = manager.findViewById(R.id.quit_class);
        // The quit button is shown to a member teacher.
        assertEquals(View.VISIBLE, quit.getVisibility());
        assertTrue(quit.performClick());
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出？", shadowOf(ask).getMessage().toString());
        // The negative button is the one that carries out the quit.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(manager::isFinishing);
        // The server no longer lists the class for this teacher.
        assertEquals(-1, me.statusIn(code));
        // Going back to home must reload the list without the quit class.
        returnTo(home, null, manager);
        RecyclerView list = list(home, ClassListFragment.class);
        waitForRows(list, 2); // the header and the "join a class" card
        assertFalse(rows(list, R.id.class_name).contains("白云班"));
    }
}
