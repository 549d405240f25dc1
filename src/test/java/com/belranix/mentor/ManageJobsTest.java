/*
 * Walks the class-management flows, starting each from ClassMangerActivity through openManager and
 * following started intents into the child screens. Screens started for a result are opened by
 * hand from nextStarted's intent, and returnTo feeds their answer back to the caller. Tests then
 * wait for the caller to reload. Saved state is checked with fetch or direct post calls, so each
 * test asserts both what the screen shows and what the backend holds. The nested Refreshes
 * subscriber counts RefreshClassListEvent posts on EventBus during dismissal.
 */
package com.belranix.mentor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belranix.mentor.event.RefreshClassListEvent;
import com.belranix.mentor.model.ClassInfo;
import com.belranix.mentor.ui.BusinessCardActivity;
import com.belranix.mentor.ui.ClassDataModificationActivity;
import com.belranix.mentor.ui.ClassMangerActivity;
import com.belranix.mentor.ui.DismissClassActivity;
import com.belranix.mentor.ui.EditClassInformationActivity;
import com.belranix.mentor.ui.FamilyStaffActivity;
import com.belranix.mentor.ui.MainActivity;
import com.belranix.mentor.ui.StudentListActivity;
import com.belranix.mentor.ui.TeacherListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The management jobs: a class's management page and what it leads to. */
public class ManageJobsTest extends ManageFixture {

    /** The head teacher opens the class's management page. */
    @Test
    public void managementPage() {
        String token = teacher("赵老师");
        ClassInfo c = newClass(token, "向日葵班");
        ClassMangerActivity a = openManager(c);
        assertEquals("班级管理", text(a.findViewById(R.id.bar_title)));
        assertEquals("示例幼儿园", text(a.findViewById(R.id.kindergarten_name)));
        assertEquals("班主任  赵老师", text(a.findViewById(R.id.headmaster)));
        // The counters show a label and a number separated by a newline; a new class reports 25
        // students and no pictures.
        assertEquals("学生\n25", text(a.findViewById(R.id.total_students)));
        assertEquals("图片\n0", text(a.findViewById(R.id.total_pic)));
        assertEquals("班主任", text(a.findViewById(R.id.tv_nickname)));
        // For the head teacher the ll block is visible and the quit button is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.quit_class).getVisibility());
    }

    /** Pick a photo as the class cover; it is uploaded and set, and the page closes. */
    @Test
    public void changeCover() throws Exception {
        String token = teacher("钱老师");
        ClassInfo c = newClass(token, "小星星班");
        ClassMangerActivity a = openManager(c);
        click(a, R.id.cover_map);
        // pickPhoto answers the picker, whose request code must be 22, and the page finishes once
        // the cover is uploaded and set.
        assertEquals(22, pickPhoto(a));
        waitFor(a::isFinishing);
        assertTrue(fetch(token, c).classCover.endsWith(".png"));
    }

    /** Rename the class and change its entry year. */
    @Test
    public void renameAndYear() {
        String token = teacher("孙老师");
        ClassInfo c = newClass(token, "小一班");
        ClassMangerActivity m = openManager(c);
        click(m, R.id.class_information);
        ClassDataModificationActivity d = start(ClassDataModificationActivity.class, nextStarted(m));
        assertEquals("小一班", text(d.findViewById(R.id.class_name)));

        click(d, R.id.class_information);
        Intent request = nextStarted(d);
        EditClassInformationActivity e = start(EditClassInformationActivity.class, request);
        assertEquals("班级名", text(e.findViewById(R.id.bar_title)));
        type(e, R.id.edit_change, "小二班");
        // After confirming, returnTo delivers the edit screen's result, and the page shows the new
        // name once the save succeeds.
        clickText(e, "确定");
        returnTo(d, request, e);
        waitFor(() -> toasts().contains("修改成功"));
        assertEquals("小二班", text(d.findViewById(R.id.class_name)));

        click(d, R.id.year_information);
        request = nextStarted(d);
        e = start(EditClassInformationActivity.class, request);
        assertEquals("入学年", text(e.findViewById(R.id.bar_title)));
        type(e, R.id.edit_change, "2025");
        clickText(e, "确定");
        returnTo(d, request, e);
        // Waits until the backend reports the new entry year before checking the page, since
        // saving is asynchronous.
        waitFor(() -> fetch(token, c).classYear == 2025);
        assertEquals("2025", text(d.findViewById(R.id.year)));
        assertEquals("小二班", fetch(token, c).className);
    }

    /** Allow one pending teacher, refuse another, dial, retitle and remove a teacher. */
    @Test
    public void teachers() {
        String head = teacher("周老师");
        ClassInfo c = newClass(head, "彩虹班");
        String allowed = newPhone();
        apply(newTeacher(allowed, "吴老师"), c);
        apply(newTeacher(newPhone(), "郑老师"), c);
        ClassMangerActivity m = openManager(c);
        click(m, R.id.teacher_list);
        TeacherListActivity t = start(TeacherListActivity.class, nextStarted(m));
        RecyclerView list = t.findViewById(R.id.recyclerView);
        // With two pending applicants and the head teacher, the list has three rows, pending ones
        // first.
        waitFor(() -> rows(list, R.id.stallName).size() == 3);
        assertEquals(Arrays.asList("吴老师", "郑老师", "周老师"), rows(list, R.id.stallName));
        assertEquals(Arrays.asList("审核", "审核", "班主任"), rows(list, R.id.teacher_msg));

        tap(list, 0);
        sheet(R.id.allow);
        // Allowing the first applicant moves that teacher behind the head teacher, so the refused
        // applicant is now at position 0.
        waitFor(() -> rows(list, R.id.stallName).equals(Arrays.asList("郑老师", "周老师", "吴老师")));
        assertTrue(toasts().contains("成功"));
        tap(list, 0);
        sheet(R.id.refuse);
        waitFor(() -> rows(list, R.id.stallName).equals(Arrays.asList("周老师", "吴老师")));

        // After the refusal the rows are the head teacher then the allowed teacher, so position 1
        // is the allowed teacher.
        tap(list, 1);
        sheet(R.id.membermobile);
        Intent dial = nextStarted(t);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + allowed, dial.getDataString());

        tap(list, 1);
        sheet(R.id.modify_card);
        BusinessCardActivity card = start(BusinessCardActivity.class, nextStarted(t));
        assertEquals("吴老师", text(card.findViewById(R.id.teacher_name)));
        type(card, R.id.teacher_msg, "副班主任");
        click(card, R.id.preservation);
        waitFor(card::isFinishing);
        returnTo(t, null, card);
        // The new title shows only after returnTo makes the list reload.
        waitFor(() -> rows(list, R.id.teacher_msg).equals(Arrays.asList("班主任", "副班主任")));

        tap(list, 1);
        sheet(R.id.kick_out);
        waitFor(() -> rows(list, R.id.stallName).equals(Collections.singletonList("周老师")));

        // scrolled through a short screen, only pending teachers' rows show the blue review button
        for (int i = 0; i < 3; i++) apply(newTeacher(newPhone(), "待审" + i), c);
        for (int i = 0; i < 4; i++) {
            String phone = newPhone();
            apply(newTeacher(phone, "加入" + i), c);
            post("AddTeacherClass", "token", head, "childid", "" + c.classId, "teacherid",
                    userAt(phone, PASSWORD).get("userid").getAsString(), "teacherstatus", "1");
        }
        click(m, R.id.teacher_list);
        RecyclerView all = start(TeacherListActivity.class, nextStarted(m)).findViewById(R.id.recyclerView);
        waitFor(() -> rows(all, R.id.stallName).size() == 8);
        // A 300 px height with 100 px steps recycles rows. Only a pending teacher's label may keep
        // a background, so a reused row must clear it.
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 300);
        for (int step = 0; step < 40; step++, all.scrollBy(0, 100)) {
            for (int i = 0; i < all.getChildCount(); i++) {
                View msg = all.getChildAt(i).findViewById(R.id.teacher_msg);
                assertEquals(text(msg), text(msg).equals("审核"), msg.getBackground() != null);
            }
        }
    }

    /** Change my own title in a class from its management page. */
    @Test
    public void myTitle() {
        String token = teacher("冯老师");
        ClassInfo c = newClass(token, "蒲公英班");
        ClassMangerActivity m = openManager(c);
        click(m, R.id.business_card);
        Intent request = nextStarted(m);
        BusinessCardActivity card = start(BusinessCardActivity.class, request);
        assertEquals("班主任", text(card.findViewById(R.id.teacher_msg)));
        // The title is typed with surrounding spaces, and both the page and the backend must hold
        // it trimmed.
        type(card, R.id.teacher_msg, " 园长 ");
        click(card, R.id.preservation);
        waitFor(card::isFinishing);
        assertTrue(toasts().contains("修改成功"));
        returnTo(m, request, card);
        assertEquals("园长", text(m.findViewById(R.id.tv_nickname)));
        assertEquals("园长", fetch(token, c).teachermsg);
    }

    /**
     * The seeded class ABC123's roster, a child's family, dial a parent, remove the child.
     * This removes the SECOND seeded child (小红) from ABC123 for the rest of the JVM: the stand-in
     * has no way to put a child in another class. No other test may rely on 小红 being in ABC123.
     */
    @Test
    public void students() {
        ClassInfo abc = abc123();
        String token = loginAs(TEACHER, PASSWORD);
        ClassMangerActivity m = openManager(abc);
        click(m, R.id.student_list);
        StudentListActivity s = start(StudentListActivity.class, nextStarted(m));
        RecyclerView roster = s.findViewById(R.id.recyclerView);
        waitFor(() -> rows(roster, R.id.stallName).contains("小红"));
        // The row is found by its text rather than by position, because the roster order is not
        // asserted.
        tap(roster, R.id.stallName, "小红");

        FamilyStaffActivity f = start(FamilyStaffActivity.class, nextStarted(s));
        assertEquals("小红", text(f.findViewById(R.id.stallName)));
        RecyclerView family = f.findViewById(R.id.recyclerView);
        waitFor(() -> rows(family, R.id.stallName).size() == 2);
        // The family list shows exactly two members in this order, and the dial intent carries the
        // second member's number.
        assertEquals(Arrays.asList("陈静", "陈建国"), rows(family, R.id.stallName));
        tap(family, R.id.stallName, "陈建国");
        sheet(R.id.membermobile);
        Intent dial = nextStarted(f);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000004", dial.getDataString());

        // The bar button's sheet reuses the membermobile id for removing the child, so tapping it
        // removes the child and closes the screen.
        click(f, R.id.barImage);
        sheet(R.id.membermobile);
        waitFor(f::isFinishing);
        JsonObject left = post("GetClassToChilds", "token", token, "classid", "" + abc.classId);
        assertTrue(left.toString().contains("小明"));
        assertTrue(!left.toString().contains("小红"));
    }

    /** Dismiss the class with my password; the app goes home and asks the list to refresh. */
    @Test
    public void dismissClass() {
        String token = teacher("陈老师");
        ClassInfo c = newClass(token, "月亮班");
        ClassMangerActivity m = openManager(c);
        click(m, R.id.class_information);
        ClassDataModificationActivity d = start(ClassDataModificationActivity.class, nextStarted(m));
        click(d, R.id.dismiss_class);
        DismissClassActivity x = start(DismissClassActivity.class, nextStarted(d));
        // The subscriber is registered before confirming and removed in finally, so a failing
        // assertion cannot leave it on the shared default bus for later tests.
        Refreshes events = new Refreshes();
        EventBus.getDefault().register(events);
        try {
            type(x, R.id.et_dismiss_class, PASSWORD);
            clickText(x, "确定");
            assertEquals(MainActivity.class.getName(), nextStarted(x).getComponent().getClassName());
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // Dismissing posts exactly one refresh event, and the class list returned for this teacher
        // is empty.
        assertEquals(1, events.count);
        assertTrue(x.isFinishing());
        assertEquals("[]", post("GetTeacherClassList", "token", token).getAsJsonObject("data").get("classlist").toString());
    }

    /** Counts RefreshClassListEvent posts. */
    public static class Refreshes {
        int count;

        /**
         * EventBus from de.greenrobot finds this handler by its onEvent name and parameter type
         * and calls it for each RefreshClassListEvent posted while registered.
         */
        public void onEvent(RefreshClassListEvent e) {
            count++;
        }
    }
}
