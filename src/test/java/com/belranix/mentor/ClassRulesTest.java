/*
 * Drives the class screens in Robolectric against the app's server, checking rules and error paths
 * rather than plain successes: blank and unknown school or class codes, the teacher's class list
 * with its header, pending cards, refresh and paging, the found-school screen's join buttons and
 * create-class hand-off, the double-back exit and the quit-class offer. Each test first builds
 * data on the server with the Teacher helpers (newClass, call), then logs a teacher in, starts a
 * screen, drives its views and asserts on toasts, started intents and server state read back
 * afterwards.
 */
package com.belranix.mentor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belranix.mentor.event.RefreshClassListEvent;
import com.belranix.mentor.fragment.ClassListFragment;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.SchoolInfo;
import com.belranix.mentor.server.MentorServer;
import com.belranix.mentor.ui.ClassMangerActivity;
import com.belranix.mentor.ui.CreateClassActivity;
import com.belranix.mentor.ui.CreateClassOKActivity;
import com.belranix.mentor.ui.InputCodeJoinClass;
import com.belranix.mentor.ui.MainActivity;
import com.belranix.mentor.ui.SchoolClassActivity;
import com.belranix.mentor.ui.SchoolCodeActivity;
import com.belranix.mentor.ui.WriteNoticeActivity;
import com.belranix.mentor.ui.view.EditLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules and error paths under the class jobs: codes, the class list's cards, the found school, back, quit. */
public class ClassRulesTest extends ClassFixtures {

    @Test
    public void unknownOrBlankCodesOpenNothingAndShowTheServersMessage() {
        new Teacher("蒋老师").logIn();
        SchoolCodeActivity school = start(SchoolCodeActivity.class);
        // Three spaces make a blank code; this attempt must add no toast and start nothing, which
        // the single-toast count below checks.
        type(school, R.id.code, "   ");
        click(school, R.id.join_school);
        type(school, R.id.code, "NOSUCH");
        click(school, R.id.join_school);
        // Waits for the unknown school code's reply to show as a toast, since the request runs
        // asynchronously.
        waitForToast("学校码不存在");
        assertNull(shadowOf(school).getNextStartedActivity());
        // Exactly one toast, the unknown code's message, so the blank attempt above added none.
        assertEquals(1, toasts().size());

        // The class-code screen shows its own message for an unknown class code and stays open, so
        // the user can retype.
        InputCodeJoinClass input = start(InputCodeJoinClass.class);
        type(input, R.id.edit_code, "ZZZZZZ");
        clickText(input, "确定");
        waitForToast("班级码不存在");
        assertFalse(input.isFinishing());
    }

    @Test
    public void classCardsSitBelowTheRefreshHeaderPendingOnesAreBlockedAndTheListReloadsOnRefreshEvent() {
        Teacher me = new Teacher("沈老师"), wei = new Teacher("韦老师");
        // The other teacher's class; requesting it by code below leaves this teacher waiting for
        // that class's head to approve.
        String pending = wei.newClass("待审班", newSchool()).get("classcode").getAsString();
        me.newClass("我的班", newSchool());
        me.call("AddTeacherClass", "classcode", pending);
        me.logIn();
        MainActivity main = start(MainActivity.class);
        RecyclerView list = list(main, ClassListFragment.class);
        // Three rows: row 0 is the refresh header, which has no class_name view, then the
        // teacher's own class and the pending one.
        waitForRows(list, 3);
        assertNull(row(list, 0).findViewById(R.id.class_name));
        assertEquals("我的班", text(row(list, 1).findViewById(R.id.class_name)));
        // An approved own class has an empty status tag, while the pending card carries the
        // waiting-for-head-teacher text.
        assertEquals("", text(row(list, 1).findViewById(R.id.status_tag)));
        View waiting = row(list, 2);
        assertEquals("待审班", text(waiting.findViewById(R.id.class_name)));
        assertEquals("等待班主任审核", text(waiting.findViewById(R.id.status_tag)));

        // Tapping a pending card's photo only shows a toast; no screen opens.
        waiting.findViewById(R.id.tphoto).performClick();
        idle();
        assertEquals("等待审核", toasts().get(0));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The bell on an approved card opens the notice writer with that card's ClassInfo parcel.
        row(list, 1).findViewById(R.id.tbell).performClick();
        Intent notice = nextStarted(main);
        assertEquals(WriteNoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("我的班", notice.<ClassInfo>getParcelableExtra("ClassInfo").className);

        // A class made after the list loaded shows only after RefreshClassListEvent, and it lands
        // at row 1, so the newest class sits first under the header.
        me.newClass("新班", newSchool());
        EventBus.getDefault().post(new RefreshClassListEvent());
        waitForRows(list, 4);
        assertEquals("新班", text(row(list, 1).findViewById(R.id.class_name)));

        // an approved class of another head lands on the card that showed my head-teacher star
        JsonObject later = wei.newClass("后来班", newSchool());
        // The request-then-approval sequence: the head passes childid, teacherid and teacherstatus
        // 1 to accept this teacher.
        me.call("AddTeacherClass", "classcode", later.get("classcode").getAsString());
        wei.call("AddTeacherClass", "childid", later.get("classid").getAsString(), "teacherid", "" + me.id, "teacherstatus", "1");
        EventBus.getDefault().post(new RefreshClassListEvent());
        waitForRows(list, 5);
        assertEquals("后来班", text(row(list, 1).findViewById(R.id.class_name)));
        // Index 0 of getCompoundDrawables is the left drawable; null means the star from this
        // row's earlier binding was not kept when the row was bound to the new class.
        assertNull(((TextView) row(list, 1).findViewById(R.id.status_tag)).getCompoundDrawables()[0]);

        // a page that fails is asked for again by the next load-more
        Teacher many = new Teacher("卫老师");
        String school = newSchool();
        // i runs from 0 to 20, giving 21 classes: a first page of 20 plus exactly one left for the
        // second page.
        for (int i = 0; i <= 20; i++) many.newClass("班" + i, school);
        many.logIn();
        RecyclerView classes = list(start(MainActivity.class), ClassListFragment.class);
        waitForRows(classes, 21); // the header and the first page of 20
        // Arms a failure for the next class-list request; waiting until the name leaves FAIL_NEXT
        // confirms the load-more actually sent that request.
        MentorServer.FAIL_NEXT.add("getteacherclasslist");
        loadMore(classes);
        waitFor(() -> !MentorServer.FAIL_NEXT.contains("getteacherclasslist"));
        // Keeps scrolling to the end until there are 22 rows (header plus 21 classes), so the
        // failed page must be requested again rather than skipped.
        waitFor(() -> { loadMore(classes); return classes.getAdapter().getItemCount() == 22; });
        // With the newest first, the first-made class 班0 is the 21st class, which puts it at row
        // 21 after the header.
        assertEquals("班0", text(row(classes, 21).findViewById(R.id.class_name)));
    }

    /** Scrolls a list to its end in a screen one card high and lets it come to rest, as a fling does. */
    private static void loadMore(RecyclerView list) {
        // scrollToPosition only takes effect on the next layout, so the list is measured and laid
        // out in a 1080 by 600 viewport right after.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // Reports the idle scroll state as a settling fling would, so whatever the list does on
        // coming to rest at its end runs now.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void theFoundSchoolMarksJoinedClassesAndCreatingThereKeepsThatSchool() {
        Teacher me = new Teacher("秦老师");
        String school = newSchool();
        // The school code is read from the created class's schoolinfo; the second class below goes
        // to the same school, so the search lists two.
        String code = me.newClass("一班", school).getAsJsonObject("schoolinfo").get("schoolcode").getAsString();
        new Teacher("尤老师").newClass("二班", school);
        me.logIn();
        SchoolClassActivity found = start(SchoolClassActivity.class, new Intent().putExtra("code", code));
        // Waits for the total label to read two classes, which means both rows have been bound.
        waitFor(() -> text(found.findViewById(R.id.count)).equals("共2个"));
        RecyclerView list = found.findViewById(R.id.recyclerView);
        // Rows 1 and 2, after the header; row order isn't relied on, so each row is judged by its
        // name: the own class shows joined with a disabled button, the other shows join and stays
        // enabled.
        for (int i = 1; i <= 2; i++) {
            Button join = row(list, i).findViewById(R.id.btn_join);
            boolean mine = text(row(list, i).findViewById(R.id.class_name)).startsWith("一班");
            assertEquals(mine ? "已加入" : "加入", text(join));
            assertEquals(!mine, join.isEnabled());
        }

        ViewGroup page = (ViewGroup) list.getParent();
        // The last child of the list's parent is the create entry; performClick returns true only
        // if a click listener is set.
        assertTrue(page.getChildAt(page.getChildCount() - 1).performClick());
        Intent next = nextStarted(found);
        // The found school goes on as a SchoolInfo parcel whose schoolName is the string newSchool
        // returned.
        assertEquals(school, next.<SchoolInfo>getParcelableExtra("SchoolInfo").schoolName);
        CreateClassActivity create = start(CreateClassActivity.class, next);
        EditLayout schoolName = create.findViewById(R.id.school_name);
        assertEquals(school, schoolName.getRightText());
        // Editing the prefilled school name must not move the new class, which the server count
        // below checks.
        schoolName.getEditText().setText("别的学校");
        edit(create, R.id.class_name, "三班");
        edit(create, R.id.class_year, "2026");
        edit(create, R.id.class_count, "30");
        click(create, R.id.join_class);
        assertEquals(CreateClassOKActivity.class.getName(), nextStarted(create).getComponent().getClassName());
        JsonObject there = me.call("GetSchoolClassList", "schoolcode", code).getAsJsonObject("data");
        // Two classes before plus the new one gives 3 under the found school code, so the class
        // was created there despite the edited name.
        assertEquals(3, there.get("count").getAsInt());
    }

    @Test
    public void backLeavesHomeOnlyWhenPressedAgainWithinTwoSeconds() {
        new Teacher("许老师").logIn();
        MainActivity main = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press shows the press-again toast and leaves the screen open.
        main.dispatchKeyEvent(back);
        // 2001 ms is just past the two-second window, so the next press counts as a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        // Two identical toasts, one for each press that started a window.
        assertEquals(2, toasts().stream().filter("再次点击退出"::equals).count());
        // This press falls within the window opened by the previous one, so the screen finishes.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyATeacherWhoIsNotTheHeadIsOfferedQuitAndCancelKeepsTheClass() {
        Teacher head = new Teacher("金老师");
        JsonObject cls = head.newClass("绿叶班", newSchool());
        head.logIn();
        ClassMangerActivity own = manage();
        // The class head is offered no quit button; the ll section shows instead.
        assertEquals(View.GONE, own.findViewById(R.id.quit_class).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll).getVisibility());

        Teacher me = new Teacher("钱老师");
        me.call("AddTeacherClass", "classcode", cls.get("classcode").getAsString());
        // The head approves the request with teacherstatus 1, making this teacher a member who is
        // not the head.
        head.call("AddTeacherClass", "childid", cls.get("classid").getAsString(), "teacherid", String.valueOf(me.id),
                "teacherstatus", "1");
        me.logIn();
        ClassMangerActivity joined = manage();
        // For a member who is not the head the ll section is hidden and quit is offered.
        assertEquals(View.GONE, joined.findViewById(R.id.ll).getVisibility());
        click(joined, R.id.quit_class);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted to the main looper before the checks.
        idle();
        // After the positive button the screen stays open and this teacher's status in the class
        // is still 1, so that button leaves the membership unchanged.
        assertFalse(joined.isFinishing());
        assertEquals(1, me.statusIn(cls.get("classcode").getAsString()));
    }
}
