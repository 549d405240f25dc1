/*
 * Runs the class-management screens under Robolectric against the backend that the ManageFixture
 * helpers create teachers and classes in. Each test does the same three things in order. First it
 * builds server state through those helpers (teacher, newClass, apply, post). Then it starts an
 * activity, taps rows or buttons, and waits for the asynchronous lists to fill. Last it checks the
 * outcome: the toasts shown, which buttons the latest dialog makes visible, whether a new activity
 * was started, and the class as fetched again from the server. The last test covers a separate
 * concern, checking that model classes survive a Parcel round trip.
 */
package com.belranix.mentor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belranix.mentor.model.ChildDataDetails;
import com.belranix.mentor.model.ChildSpecies;
import com.belranix.mentor.model.ChildTime;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.model.FamilyInfo;
import com.belranix.mentor.model.PhotoDetil;
import com.belranix.mentor.model.TimeRecord;
import com.belranix.mentor.ui.BusinessCardActivity;
import com.belranix.mentor.ui.ClassMangerActivity;
import com.belranix.mentor.ui.DismissClassActivity;
import com.belranix.mentor.ui.MainActivity;
import com.belranix.mentor.ui.TeacherListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules behind the management jobs: who may manage, what a sheet offers, and refusals. */
public class ManageRulesTest extends ManageFixture {

    /** The sheet's button, or null when this sheet has none. */
    static View button(int id) {
        // Reads the most recent dialog, so this only works right after a tap that opens a sheet;
        // the isShowing check makes a stale, closed dialog fail the test.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View v = d.findViewById(id);
        // A view that exists but is GONE or INVISIBLE counts the same as a missing id, so callers
        // only compare with null.
        return v == null || v.getVisibility() != View.VISIBLE ? null : v;
    }

    /** Only the head teacher gets the cover and class rows, the card and kick-out on others; anyone edits only their own card. */
    @Test
    public void whatEachTeacherMayDo() {
        String headToken = teacher("何老师"), other = newPhone();
        ClassInfo c = newClass(headToken, "白云班");
        String otherToken = newTeacher(other, "吕老师");
        apply(otherToken, c);
        String otherId = userAt(other, PASSWORD).get("userid").getAsString();
        // Posts teacherstatus 1 as the head teacher, with the class id in childid, to approve the
        // application made just before, so that both teachers are joined.
        post("AddTeacherClass", "token", headToken, "teacherid", otherId, "childid", "" + c.classId, "teacherstatus", "1");

        TeacherListActivity t = start(TeacherListActivity.class, withClass(c));
        RecyclerView list = t.findViewById(R.id.recyclerView);
        // The teacher list loads asynchronously; two rows means both the head teacher and the
        // approved teacher have arrived.
        waitFor(() -> rows(list, R.id.stallName).size() == 2);
        tap(list, R.id.stallName, "何老师");
        // The head teacher's own card offers only the card editor: no kick-out and no phone entry.
        assertTrue(button(R.id.modify_card) != null && button(R.id.kick_out) == null && button(R.id.membermobile) == null);

        // Switches the app's logged-in account to the second teacher before the manager page is
        // opened for them.
        loginAs(other, PASSWORD);
        ClassMangerActivity m = openManager(fetch(otherToken, c));
        // For a teacher who is not the head, the block with id ll is hidden and only leaving the
        // class is offered.
        assertEquals(View.GONE, m.findViewById(R.id.ll).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.quit_class).getVisibility());
        assertEquals("老师", text(m.findViewById(R.id.tv_nickname)));
        click(m, R.id.teacher_list);
        // Starts the activity from the intent that the click launched, so it gets whatever class
        // extras the manager page passed on.
        TeacherListActivity mine = start(TeacherListActivity.class, nextStarted(m));
        RecyclerView list2 = mine.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list2, R.id.stallName).size() == 2);
        tap(list2, R.id.stallName, "何老师");
        // Seen by an ordinary teacher, the head teacher's card shows only the phone entry.
        assertTrue(button(R.id.membermobile) != null && button(R.id.modify_card) == null && button(R.id.kick_out) == null);
        tap(list2, R.id.stallName, "吕老师");
        // Even an ordinary teacher may edit their own card, but never kick anyone out.
        assertTrue(button(R.id.modify_card) != null && button(R.id.kick_out) == null && button(R.id.membermobile) == null);
    }

    /** A teacher still waiting for review cannot open the class's management page from its card. */
    @Test
    public void pendingTeacherCannotManage() {
        ClassInfo c = newClass(newTeacher(newPhone(), "施老师"), "晨曦班");
        // The applicant's token is the one the app is logged in with, and the application stays
        // pending because nobody approves it.
        apply(teacher("张老师"), c);
        MainActivity main = start(MainActivity.class);
        RecyclerView cards = main.findViewById(R.id.recyclerView);
        waitFor(() -> rows(cards, R.id.tsetting).size() == 1);
        // Clicks the setting view of every card that has one; the wait above guarantees there is
        // exactly one.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View setting = cards.getChildAt(i).findViewById(R.id.tsetting);
            if (setting != null) assertTrue(setting.performClick());
        }
        idle();
        assertEquals(Collections.singletonList("等待审核"), toasts());
        // The pending notice is the only reaction: no management activity was launched.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A blank title is refused before any request; the old title stays. */
    @Test
    public void titleMustNotBeBlank() {
        String token = teacher("曹老师");
        ClassInfo c = newClass(token, "海豚班");
        BusinessCardActivity card = start(BusinessCardActivity.class, withClass(c));
        // Three spaces become empty once trimmed, so they count as blank.
        type(card, R.id.teacher_msg, "   ");
        click(card, R.id.preservation);
        // A single toast shows that the local check stopped the save and no server reply followed.
        assertEquals(Collections.singletonList("请设置头衔"), toasts());
        assertFalse(card.isFinishing());
        // Reading the class again shows the default head-teacher title, unchanged on the server.
        assertEquals("班主任", fetch(token, c).teachermsg);
    }

    /** Dismissing asks for the password, and a wrong one shows the server's message and keeps the class. */
    @Test
    public void dismissNeedsTheRightPassword() {
        String token = teacher("严老师");
        ClassInfo c = newClass(token, "蓝天班");
        DismissClassActivity x = start(DismissClassActivity.class,
                new Intent().putExtra("classId", c.classId));
        // With the field empty, the refusal comes from the screen itself without waiting for the
        // server.
        clickText(x, "确定");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

        type(x, R.id.et_dismiss_class, "654321");
        clickText(x, "确定");
        // The wrong password does go to the server, so the test waits for its reply before
        // checking.
        waitFor(() -> !toasts().isEmpty());
        assertEquals(Arrays.asList("密码错误"), toasts());
        assertFalse(x.isFinishing());
        assertNull(shadowOf(x).getNextStartedActivity());
        // The class can still be fetched under its old name, so nothing was dismissed.
        assertEquals("蓝天班", fetch(token, c).className);
    }

    /** Allowing a request that was withdrawn meanwhile shows the server's reason and no success. */
    @Test
    public void reviewOfAGoneRequestShowsWhy() {
        ClassInfo c = newClass(teacher("金老师"), "星河班");
        String applicantToken = newTeacher(newPhone(), "魏老师");
        apply(applicantToken, c);
        TeacherListActivity t = start(TeacherListActivity.class, withClass(c));
        RecyclerView list = t.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list, R.id.stallName).size() == 2);
        // The applicant withdraws through the backend directly while the list on screen still
        // shows the old pending row.
        post("AddTeacherClass", "token", applicantToken, "classcode", c.classCode, "teacherstatus", "3");
        tap(list, R.id.stallName, "魏老师");
        button(R.id.allow).performClick();
        waitFor(() -> !toasts().isEmpty());
        assertEquals(Collections.singletonList("该老师不在班级中"), toasts());
        // The failed approval leaves both rows in their old order, with the pending applicant
        // still first.
        assertEquals(Arrays.asList("魏老师", "金老师"), rows(list, R.id.stallName));
    }

    /**
     * Round-trips a model through a Parcel the way the system passes it between activities, so a
     * field the model fails to write or read shows up as null or a wrong value.
     */
    static <T extends Parcelable> T parcelled(T in, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        // Writing leaves the position at the end, so it must be rewound before createFromParcel
        // reads from the start.
        p.setDataPosition(0);
        return creator.createFromParcel(p);
    }

    /** Families, children and photo details with members, users and photo info go through a Parcel whole; set records are read back. */
    @Test
    public void modelsWithListsAndNestedPartsSurviveAParcel() {
        // Gson's fromJson parses leniently, which is what lets these literals use single quotes
        // and unquoted names.
        Gson gson = new Gson();
        FamilyInfo family = parcelled(gson.fromJson("{familyname:'王家',members:[{membername:'王爸爸',memberrole:1}],"
                + "childs:[{petname:'小王',members:[{membername:'王妈妈'}]}]}", FamilyInfo.class), FamilyInfo.CREATOR);
        assertEquals("王爸爸", family.members.get(0).membername);
        assertEquals("王妈妈", family.childs.get(0).members.get(0).membername);
        ChildSpecies species = parcelled(gson.fromJson("{mychilds:[{child:{petname:'小王'}}],otherchilds:[]}",
                ChildSpecies.class), ChildSpecies.CREATOR);
        assertEquals("小王", species.mychilds.get(0).child.petname);
        ChildDataDetails details = parcelled(gson.fromJson("{child:{petname:'小王'},accessusers:[{nickname:'李老师'}]}",
                ChildDataDetails.class), ChildDataDetails.CREATOR);
        assertEquals("李老师", details.accessusers.get(0).nickname);
        PhotoDetil photo = parcelled(gson.fromJson("{photoinfo:{photoid:7,photodesc:'春游'},userinfo:{nickname:'李老师'},"
                + "members:[{membername:'王爸爸'}]}", PhotoDetil.class), PhotoDetil.CREATOR);
        assertEquals("春游", photo.photoinfo.photodesc);
        assertEquals("李老师", photo.userinfo.nickname);
        assertEquals("王爸爸", photo.members.get(0).membername);
        // A ChildTime parsed from JSON without records, and then one built with the no-argument
        // constructor, both have to take a list through setRecords and return it from getRecords.
        ChildTime day = gson.fromJson("{date:'2026-12-18'}", ChildTime.class);
        ArrayList<TimeRecord> records = new ArrayList<>(Collections.singletonList(new TimeRecord()));
        day.setRecords(records);
        assertEquals(records, day.getRecords());
        ChildTime fresh = new ChildTime();
        fresh.setRecords(records);
        assertEquals(records, fresh.getRecords());
    }
}
