/*
 * Exercises the screens that show and add a class's content: the class timeline, notices with
 * photos and voice, the album by month, member lists and the teacher card, comments and likes in
 * the photo viewer, the home feed, photo upload with child tags, photo editing, notice writing and
 * voice recording. Each test seeds data on the server through post, upload and photo, then starts
 * a screen with an intent and follows the app from there. started() picks the next launch of the
 * wanted screen, skipping launches such as pickers, and that intent is started explicitly, because
 * Robolectric records launches instead of running the launched screens. Asynchronous loads are
 * awaited with waitFor, and main-looper time is advanced with idleFor wherever a delay matters.
 */
package com.belranix.mentor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.belranix.mentor.event.RefreshRecordEvent;
import com.belranix.mentor.fragment.*;
import com.belranix.mentor.model.*;
import com.belranix.mentor.ui.*;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The class-content jobs: a class's content (timeline, notices, album, members, photos, feed, uploads, notices, voice). */
public class ContentJobsTest extends ContentFixture {

    /**
     * Opens a class page on the chosen tab by clicking the tab strip's child at that index, as a
     * user would, then checks that the pager and the tab's selected state both followed the click.
     */
    private MainClassActivity classPage(ClassInfo c, int tab) {
        MainClassActivity a = start(MainClassActivity.class, withClass(c));
        ViewGroup tabs = a.findViewById(R.id.tl_9);
        assertTrue(tabs.getChildAt(tab).performClick()); // the user taps the tab's title
        idle();
        assertEquals(tab, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(tabs.getChildAt(tab).isSelected());
        return a;
    }

    /** The photos of a class as its album hands them to the photo screen. */
    static ArrayList<TimeRecord> records(String token, ClassInfo c) {
        // Reads the first day group of getclassphotolist's data and maps its timerecords array to
        // TimeRecord objects with Gson; the anonymous TypeToken subclass keeps the generic list
        // type at runtime.
        JsonElement day = post("getclassphotolist", "token", token, "classid", "" + c.classId).getAsJsonArray("data").get(0);
        return new Gson().fromJson(day.getAsJsonObject().get("timerecords"), new TypeToken<ArrayList<TimeRecord>>() {
        }.getType());
    }

    static Intent photoScreen(ArrayList<TimeRecord> records) {
        // The photo viewer's intent: the whole record list, plus the first record's path and time
        // and an empty head photo URL.
        return new Intent().putExtra("TimeRecord", records).putExtra("path", records.get(0).data)
                .putExtra("date", records.get(0).recordTime).putExtra("headPhotoUrl", "");
    }

    @Test
    public void classTimeline() {
        String token = teacher("周老师");
        ClassInfo c = newClass(token, "时光班");
        photo(token, c, "春游");
        MainClassActivity a = classPage(c, 0);
        assertEquals("时光班", text(a, R.id.bar_title));
        // Row 1, because row 0 of the news list is not a card.
        View card = row(list(a, TabClassNewsFragment.class), 1);
        assertEquals("周老师上传了1张图片", text(card, R.id.title));
        GridView grid = (GridView) card.findViewById(R.id.image_view);
        // Measuring and laying out the grid makes it create its item views; a GridView that has
        // never been laid out has no children, so getChildAt(0) would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
        assertTrue(grid.getChildAt(0).findViewById(R.id.iv_image).performClick());
        Intent next = started(a, PictureMessageActivity.class);
        // The tapped thumbnail opens the viewer on the same path the album reports for that photo.
        assertEquals(records(token, c).get(0).data, next.getStringExtra("path"));

        RecyclerView news = list(a, TabClassNewsFragment.class);
        // A one-element array gives the anonymous observer a flag to set that the waitFor lambda
        // can read, since both need an effectively final reference.
        boolean[] reloaded = {false};
        news.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { reloaded[0] = true; }
        });
        EventBus.getDefault().post(new RefreshRecordEvent());
        waitFor(() -> reloaded[0]);
        // Still 2 after the reload, the header plus the single card, so a refresh replaces the
        // rows instead of adding them a second time.
        assertEquals(2, news.getAdapter().getItemCount()); // the one card, once, with its date on top
        assertEquals(View.VISIBLE, row(news, 1).findViewById(R.id.time_line).getVisibility());
    }

    @Test
    public void classNoticesWithPhotosAndVoice() {
        String token = teacher("吴老师");
        ClassInfo c = newClass(token, "通知班");
        long photo = upload(token, "2", PNG).get("recordid").getAsLong();
        com.google.gson.JsonObject voice = upload(token, "3", AAC);
        // photoids carries both the picture's and the voice clip's ids, comma separated; the
        // notice shows one gallery image and a recording bar, so the audio id is kept out of the
        // gallery.
        post("AddNotices", "token", token, "classid", "" + c.classId, "words", "明天春游",
                "photoids", photo + "," + voice.get("recordid").getAsLong());
        // MediaInfo(2000, 1000) gives the clip a 2000 ms duration and a 1000 ms preparation delay
        // at that URL, so playback can only start after preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.IMG_URL + voice.get("path").getAsString()),
                new ShadowMediaPlayer.MediaInfo(2000, 1000)); // a clip that takes a second to buffer
        MainClassActivity a = start(MainClassActivity.class, withClass(c).putExtra("notice", "notice"));
        // The notice extra opens the class page on tab 1 instead of the first tab.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
        View notice = row(list(a, TabClassNoticesFragment.class), 1);
        assertEquals("明天春游", text(notice, R.id.content));
        assertEquals(1, ((GridView) notice.findViewById(R.id.gallery)).getAdapter().getCount());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.layout_recording).getVisibility());
        TextView play = (TextView) notice.findViewById(R.id.tv_play);
        long tapped = SystemClock.uptimeMillis();
        assertTrue(play.performClick());
        // The clock has not moved, so the click returned while the player was still preparing
        // rather than blocking on it.
        assertEquals(tapped, SystemClock.uptimeMillis()); // the tap does not wait for the buffering
        // Index 2 is the right drawable, an animation that runs while the clip plays.
        assertTrue(((AnimationDrawable) play.getCompoundDrawables()[2]).isRunning());
        // Four seconds cover the 1 s preparation plus the 2 s clip; afterwards the right drawable
        // is no longer an animation.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(play.getCompoundDrawables()[2] instanceof AnimationDrawable);
    }

    @Test
    public void albumByMonthThenOneMonth() {
        String token = teacher("郑老师");
        ClassInfo c = newClass(token, "相册班");
        photo(token, c, "合影");
        MainClassActivity a = classPage(c, 2);
        RecyclerView months = list(a, TabClassGalleryFragment.class);
        // The photo was uploaded just now, so its month row shows the current month as two digits,
        // for example 03 in March.
        String month = new java.text.SimpleDateFormat("MM").format(new java.util.Date());
        assertEquals(month, text(row(months, 1), R.id.monthLabel));
        // The month row counts the single photo uploaded above.
        assertEquals("(1)", text(row(months, 1), R.id.photoCount));
        tap(months, 1);
        // The month tap launches the gallery screen, which is then started from that same intent.
        ClassGalleryActivity g = start(ClassGalleryActivity.class, started(a, ClassGalleryActivity.class));
        assertEquals("所有照片", text(g, R.id.bar_title));
        // Row 1 holds the first day's grid; row 0 is a header.
        GridView day = (GridView) row((RecyclerView) g.findViewById(R.id.recyclerView), 1).findViewById(R.id.gallery);
        assertEquals(1, day.getAdapter().getCount());
        day.performItemClick(null, 0, 0);
        Intent next = started(g, PictureMessageActivity.class);
        // Clicking the only thumbnail hands the viewer a list of exactly one record.
        assertEquals(1, ((List<?>) next.getSerializableExtra("TimeRecord")).size());
    }

    @Test
    public void classMembersFamilyAndTeacherCard() {
        ClassInfo c = abc123();
        MainClassActivity a = start(MainClassActivity.class, withClass(c));
        click(a, R.id.barImage);
        ClassStaffActivity staff = start(ClassStaffActivity.class, started(a, ClassStaffActivity.class));
        RecyclerView children = list(staff, ChildStaffFragment.class);
        // Whichever child comes first is used; the expected parent below is chosen from that
        // child's name, so the test doesn't rely on list order.
        String child = text(row(children, 0), R.id.stallName);
        tap(children, 0);
        FamilyStaffActivity family = start(FamilyStaffActivity.class, started(staff, FamilyStaffActivity.class));
        assertEquals(child, text(family, R.id.bar_title));
        String parent = text(row((RecyclerView) family.findViewById(R.id.recyclerView), 1).findViewById(R.id.stallName));
        assertEquals(child.equals("小明") ? "张伟" : "陈静", parent);

        ((ViewPager) staff.findViewById(R.id.vp)).setCurrentItem(1);
        idle();
        RecyclerView teachers = list(staff, TeacherStaffFragment.class);
        // The head teacher can be in either of the first two rows, so the name picks the index to
        // tap.
        int head = text(row(teachers, 0), R.id.stallName).equals("王老师") ? 0 : 1;
        tap(teachers, head);
        TeacherStaffActivity card = start(TeacherStaffActivity.class, started(staff, TeacherStaffActivity.class));
        assertEquals("王老师", text(card, R.id.stallName));
        click(card, R.id.call);
        Intent dial = nextStarted(card);
        // The call button opens the dialer with ACTION_DIAL and a tel: URI rather than placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + TEACHER, dial.getDataString());
    }

    @Test
    public void photoLikeCommentAndComments() {
        String token = teacher("冯老师");
        ClassInfo c = newClass(token, "评论班");
        photo(token, c, "秋游");
        PictureMessageActivity p = start(PictureMessageActivity.class, photoScreen(records(token, c)));
        // The page counter reads 1/1 for a one-photo list.
        assertEquals("1/1", text(p, R.id.page));
        // The description arrives asynchronously after the screen starts, hence the wait.
        waitFor(() -> "秋游".equals(text(p, R.id.tv_describe)));
        type(p, R.id.et_liuyan, "拍得真好");
        click(p, R.id.iv_fabiao);
        waitFor(() -> toasts().contains("评论成功"));
        ListView comments = (ListView) p.findViewById(R.id.listview);
        // The comment list fills in only after the posted comment is read back, so its count is
        // polled.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        View line = comments.getAdapter().getView(0, null, comments);
        assertEquals("拍得真好", text(line, R.id.commentContent));
        assertEquals("冯老师", text(line, R.id.commentName));
        // A successful comment clears the input box.
        assertEquals("", text(p, R.id.et_liuyan));

        click(p, R.id.tv_like);
        // Liking swaps the icon; the shadow reports which drawable resource the image was created
        // from.
        waitFor(() -> shadowOf(((android.widget.ImageView) p.findViewById(R.id.tv_like)).getDrawable())
                .getCreatedFromResId() == R.drawable.photoupicon_liked);
    }

    @Test
    public void activityFeed() {
        String token = teacher("褚老师");
        ClassInfo c = newClass(token, "动态班");
        long id = photo(token, c, "植树");
        post("AddComment", "token", token, "recordid", "" + id, "content", "大家辛苦了");
        MainActivity m = start(MainActivity.class);
        RecyclerView feed = list(m, ClassTimeLineFragment.class);
        // Newest first: the comment on the photo (row 1) sits above the upload itself (row 2).
        assertEquals("褚老师在这张照片上留言", text(row(feed, 1), R.id.title));
        assertEquals("大家辛苦了", text(row(feed, 1), R.id.describe));
        assertEquals("褚老师上传了1张照片", text(row(feed, 2), R.id.title));
        assertTrue(row(feed, 2).findViewById(R.id.recycler_view_test_item_person_view).performClick());
        Intent next = started(m, PictureMessageActivity.class);
        // Tapping the upload card's person view opens the viewer with that photo's record at the
        // head of the list.
        assertEquals(id, ((List<TimeRecord>) next.getSerializableExtra("TimeRecord")).get(0).recordId);
    }

    /** Ticks the first child on the remind screen the caller opened, and hands its result back. */
    private String tagFirstChild(Activity caller) {
        // The remind screen has to be started for a result, so it is taken from the result
        // launches.
        Intent remind = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(RemindObjectActivity.class.getName(), remind.getComponent().getClassName());
        RemindObjectActivity r = start(RemindObjectActivity.class, remind);
        ListView children = (ListView) r.findViewById(R.id.list);
        waitFor(() -> children.getAdapter().getCount() > 0);
        children.performItemClick(null, 0, 0);
        click(r, R.id.bar_more);
        // Robolectric doesn't hand results back on its own, so the remind screen's result code and
        // intent are delivered to the caller by hand.
        shadowOf(caller).receiveResult(remind, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        // Returns the ticked child's name so callers can compare it with the reminder text.
        return ((com.belranix.mentor.model.ClassChildsData) children.getAdapter().getItem(0)).name;
    }

    @Test
    public void uploadPhotosToClass() {
        ClassInfo c = abc123();
        PhotoMethodActivity method = start(PhotoMethodActivity.class, withClass(c));
        click(method, R.id.btn_pick_photo);
        pickPhoto(method);
        UploadPhotosActivity up = start(UploadPhotosActivity.class, started(method, UploadPhotosActivity.class));
        assertEquals(1, ((GridView) up.findViewById(R.id.upload_photos)).getAdapter().getCount());
        click(up, R.id.description);
        // nanoTime makes the description unique, so the loop below finds this upload and no other
        // photo of the class.
        String desc = "运动会" + System.nanoTime();
        type(up, R.id.et_description, desc);
        click(up, R.id.remind);
        String child = tagFirstChild(up);
        // On the upload screen the tagged child shows with an @ prefix.
        assertEquals("@" + child, text(up, R.id.reminder));
        click(up, R.id.upload);
        // After uploading, the app returns to the class page of the same class.
        assertEquals(c.classId, started(up, MainClassActivity.class).<ClassInfo>getParcelableExtra("ClassInfo").classId);
        TimeRecord saved = null;
        // Reads the album with a fresh teacher login and keeps the record whose description
        // matches.
        for (TimeRecord t : records(loginAs(TEACHER, PASSWORD), c)) if (desc.equals(t.dataDesc)) saved = t;
        PictureMessageActivity p = start(PictureMessageActivity.class, photoScreen(new ArrayList<>(Arrays.asList(saved))));
        AdapterView<?> tagged = (AdapterView<?>) p.findViewById(R.id.myChild_group);
        waitFor(() -> tagged.getAdapter() != null && tagged.getAdapter().getCount() == 1);
    }

    @Test
    public void editPhotoDescriptionAndTags() {
        ClassInfo c = abc123();
        start(MainClassActivity.class, withClass(c));
        String token = loginAs(TEACHER, PASSWORD), old = "旧描述" + System.nanoTime();
        // Three photos in upload order; the edited one is in the middle.
        long before = photo(token, c, "前一张"), id = photo(token, c, old), after = photo(token, c, "后一张");
        String child0 = post("GetClassToChilds", "token", token, "classid", "" + c.classId).getAsJsonObject("data")
                .getAsJsonArray("listinfo").get(0).getAsJsonObject().get("childid").getAsString();
        // Only the photo after is tagged, with the class's first child.
        post("ModifyPhoto", "token", token, "photoid", "" + after, "childids", child0);
        // Only the middle photo is liked.
        post("PhotoZan", "token", token, "photoid", "" + id);
        ArrayList<TimeRecord> mine = new ArrayList<>(), three = new ArrayList<>();
        // Collects the records in the order before, middle, after, whatever order the album
        // returns them in.
        for (long want : new long[]{before, id, after})
            for (TimeRecord t : records(token, c)) if (t.recordId == want) three.add(t);
        mine.add(three.get(1));
        // reached by swiping on from the photo before, which loads the photo after (tagged) as well
        PictureMessageActivity p = start(PictureMessageActivity.class, photoScreen(three));
        ViewPager pager = (ViewPager) p.findViewById(R.id.pager);
        // At item 0 the pager has made only pages 0 and 1, so only their descriptions are present.
        waitFor(() -> describes(pager).containsAll(Arrays.asList("前一张", old)));
        pager.setCurrentItem(1);
        // Moving to item 1 also loads the third page, and the like icon shows liked because the
        // middle photo was liked.
        waitFor(() -> describes(pager).contains("后一张") && shadowOf(((ImageView) p.findViewById(R.id.tv_like))
                .getDrawable()).getCreatedFromResId() == R.drawable.photoupicon_liked);
        click(p, R.id.more);
        PopupWindow pop = shadowOf(p.getApplication()).getLatestPopupWindow();
        View edit = pop.getContentView().findViewById(R.id.add_task_layout);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertTrue(edit.performClick());
        EditorActivity e = start(EditorActivity.class, started(p, EditorActivity.class));
        // The editor opens with an empty reminder although the next page's photo is tagged, so its
        // tags come only from the photo being edited.
        assertEquals("", text(e, R.id.reminder));
        click(e, R.id.description);
        type(e, R.id.et_description, "新描述");
        click(e, R.id.remind);
        String child = tagFirstChild(e);
        // On the editor the reminder shows the child's name without the @ the upload screen adds.
        assertEquals(child, text(e, R.id.reminder));
        click(e, R.id.upload);
        assertTrue(e.isFinishing());
        waitFor(() -> toasts().contains("修改成功"));
        PictureMessageActivity again = start(PictureMessageActivity.class, photoScreen(mine));
        waitFor(() -> "新描述".equals(text(again, R.id.tv_describe)));
        assertEquals(1, ((AdapterView<?>) again.findViewById(R.id.myChild_group)).getAdapter().getCount());

        // saved again with the description box never opened: the description stays
        com.github.johnpersano.supertoasts.SuperToast.cancelAllSuperToasts();
        // Started with only the timeRecord extra and saved at once, without opening the
        // description box.
        click(start(EditorActivity.class, new Intent().putExtra("timeRecord", mine.get(0))), R.id.upload);
        waitFor(() -> toasts().contains("修改成功"));
        // GetPhoto shows the stored description is still the one set in the first edit.
        assertEquals("新描述", post("GetPhoto", "token", token, "photoid", "" + id).getAsJsonObject("data")
                .getAsJsonObject("photoinfo").get("photodesc").getAsString());
    }

    /** The descriptions on the photo screen's loaded pages. */
    private static List<String> describes(ViewGroup pager) {
        List<String> out = new ArrayList<>();
        // Reads the description from each page the pager currently holds, in child order.
        for (int i = 0; i < pager.getChildCount(); i++) out.add(text(pager.getChildAt(i), R.id.tv_describe));
        return out;
    }

    @Test
    public void postNoticeWithTextPhotosAndVoice() throws Exception {
        String token = teacher("卫老师");
        ClassInfo c = newClass(token, "家长班");
        WriteNoticeActivity w = start(WriteNoticeActivity.class, withClass(c));
        type(w, R.id.context, "周五开家长会");
        // The send icon is enabled once text has been typed.
        assertTrue(w.findViewById(R.id.barImage).isEnabled());
        click(w, R.id.picture);
        pickPhoto(w);
        assertEquals(View.VISIBLE, w.findViewById(R.id.recyclerView).getVisibility());
        // Both permissions are granted before the recorder button is pressed, so no permission
        // prompt stands between the click and the recorder launch.
        shadowOf(w.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(w, R.id.sound_recording);
        Intent recorder = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(AddRecordingActivity.class.getName(), recorder.getComponent().getClassName());
        // The AAC bytes written to a cache file serve as the recorded clip.
        File clip = new File(w.getCacheDir(), "clip.aac");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(AAC);
        }
        // 24 is the result code the recorder sets when its clip is used (see recordVoiceClip),
        // sent with the clip's path and its duration text.
        shadowOf(w).receiveResult(recorder, 24, new Intent().putExtra("paths", clip.getPath()).putExtra("audio_time", "00:03"));
        assertEquals("00:03", text(w, R.id.audio_time));
        click(w, R.id.barImage);
        Intent next = started(w, MainClassActivity.class);
        // Sending returns to the class page with the notice extra, which opens it on the notices
        // tab.
        assertEquals("notice", next.getStringExtra("notice"));
        MainClassActivity a = start(MainClassActivity.class, next);
        View notice = row(list(a, TabClassNoticesFragment.class), 1);
        assertEquals("周五开家长会", text(notice, R.id.content));
        assertEquals(1, ((GridView) notice.findViewById(R.id.gallery)).getAdapter().getCount());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.layout_recording).getVisibility());
    }

    @Test
    public void recordVoiceClip() {
        // External storage is reported as mounted before the recorder starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AddRecordingActivity r = start(AddRecordingActivity.class);
        TextView button = (TextView) r.findViewById(R.id.record_button);
        r.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE); // shown, so the chronometer runs
        // A long press starts recording and the button then reads the start-recording text.
        assertTrue(button.performLongClick());
        assertEquals("开始录音", text(button));
        // 3100 ms is just over three seconds, so the duration reads 00:03 when the press ends.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        long t = SystemClock.uptimeMillis();
        // Lifting the finger with ACTION_UP stops the recording and shows the upload controls.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, r.findViewById(R.id.up_record).getVisibility());
        assertEquals("00:03", text(r, R.id.audio_time));
        click(r, R.id.use);
        assertEquals(24, shadowOf(r).getResultCode());
        Intent result = shadowOf(r).getResultIntent();
        assertEquals("00:03", result.getStringExtra("audio_time"));
        // The result's paths extra names a clip file that was actually written.
        assertTrue(new File(result.getStringExtra("paths")).exists());
    }
}
