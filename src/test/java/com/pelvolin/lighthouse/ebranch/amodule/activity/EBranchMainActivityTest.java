/*
 * Robolectric tests of the e-branch module. Each test starts from the branch home screen, which
 * setUp creates after EBranchTesting.start. Most tests tap a text, take the activity it started
 * with next, and await a text that only the backend's data can supply. Some read state directly
 * instead: a toast count, an extra of a started intent, or a row in the backend's store.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.next;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.EBranchTesting;
import com.pelvolin.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/**
 * The 3000dp window height lets the long home screen lay out without scrolling, so texts far down
 * are still found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class EBranchMainActivityTest {

    /**
     * Each test gets a new home activity, and the other screens are opened from it.
     */
    private EBranchMainActivity main;

    @Before
    public void setUp() {
        EBranchTesting.start();
        main = Robolectric.buildActivity(EBranchMainActivity.class).setup().get();
    }

    /**
     * Clicks by view id and then drains the main looper, so the work the click posted has run
     * before the next step.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Branch home: name, announcements and videos (no 查看更多); the announcement list opens an announcement. */
    @Test
    public void homeShowsBranchAndAnnouncements() {
        // The home screen fills from several replies, so each part is awaited on its own.
        await(main, "市直机关第一党支部");
        await(main, "关于召开十二月主题党日活动的通知");
        await(main, "党史中的重要会议");
        assertFalse(EBranchTesting.texts(main).contains("查看更多"));
        // The announcement list, not the home screen, is what opens an announcement's detail.
        tap(main, "更多公告");
        AnnouncementListActivity list = next(main);
        await(list, "关于召开十二月主题党日活动的通知");
        tap(list, "关于召开十二月主题党日活动的通知");
        AnnouncementDetailActivity detail = next(list);
        await(detail, "定于本月20日下午在三楼会议室召开主题党日活动，请全体党员准时参加。");
    }

    /** A tap on an honour's image opens that honour. */
    @Test
    public void honourImageOpensItsHonour() {
        LinearLayout honours = main.findViewById(R.id.ll_certificate_layout);
        // Two honour images are expected. The second is clicked so the check proves the tapped
        // child's own id, h2, is passed, and not the first one's.
        Backend.await(() -> honours.getChildCount() == 2);
        honours.getChildAt(1).performClick();
        // getNextStartedActivity reads the intent the click fired without launching the activity.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("h2", intent.getStringExtra("id"));
    }

    /** The calendar of org activities, from the home's toolbar. */
    @Test
    public void calendarShowsTodaysMeeting() {
        tap(main, "日程");
        OrgActivitiesCalendarActivity calendar = next(main);
        // idleFor runs main-looper tasks scheduled up to one second ahead, so the calendar's
        // delayed work is done before the meeting is awaited.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(calendar, "十二月支部党员大会");
    }

    /** Org life: the meetings of a classification, and a meeting's detail. */
    @Test
    public void orgLifeListsMeetingsAndOpensOne() {
        tap(main, "组织生活");
        await(main, "十二月支部党员大会");
        tap(main, "十二月支部党员大会");
        OrgDetailActivity detail = next(main);
        await(detail, "同意李明同志列为发展对象(记名)");
    }

    /** A vote with nothing chosen sends nothing; a chosen one is submitted. */
    @Test
    public void voteNeedsAChoice() {
        OrgDetailActivity detail = Robolectric.buildActivity(OrgDetailActivity.class,
                new Intent().putExtra("id", "m1")).setup().get();
        await(detail, "同意李明同志列为发展对象(记名)");
        // The toast count is taken before the empty submit, so any toast that submit shows would
        // appear as a difference.
        int toasts = ShadowToast.shownToastCount();
        tap(detail, "提交");
        // There is no reply to wait for, so the test lets half a second of wall time pass. This
        // gives a request sent by mistake time to answer.
        long end = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > end);
        // Equal counts mean the empty submit showed no toast at all.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Once an option is chosen, the same submit button must end in the success toast.
        tap(detail, "同意");
        tap(detail, "提交");
        Backend.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Branch log: the feed and a log's detail. */
    @Test
    public void logFeedOpensALog() {
        tap(main, "支部日志");
        await(main, "支部开展冬季送温暖志愿服务");
        tap(main, "支部开展冬季送温暖志愿服务");
        OrgLogDetailActivity detail = next(main);
        await(detail, "支部党员走访慰问困难群众12户。");
    }

    /** Study area: each course tab its own courses, recommended books with detail, and a guide. */
    @Test
    public void studyAreaShowsCoursesBooksAndMaterials() {
        tap(main, "学习园地");
        await(main, "新时代党的建设总要求");
        TabLayout tabs = main.findViewById(R.id.tabs_1);
        // Each course tab must load its own list. A selected tab is awaited by a course that only
        // that tab shows.
        tabs.getTabAt(1).select();
        await(main, "党章学习导读");
        // The guide must appear exactly once, so a tab switch that added to the earlier list
        // without replacing it fails here.
        assertEquals(1, Collections.frequency(EBranchTesting.texts(main), "党章学习导读"));
        // Tab 3 holds the recommended books and tab 4 the guides. One item of each is opened to
        // its detail.
        tabs.getTabAt(3).select();
        await(main, "红岩");
        tap(main, "红岩");
        OrgStudyBookDetailActivity book = next(main);
        await(book, "一部讲述革命先烈的长篇小说。");
        tabs.getTabAt(4).select();
        await(main, "支部工作指南：三会一课");
        tap(main, "支部工作指南：三会一课");
        OrgStudyMaterialDetailActivity material = next(main);
        await(material, "三会一课要按时召开，做好记录。");
    }

    /** Contacts: a member opens the chat, and the chat its history. */
    @Test
    public void contactOpensChat() {
        tap(main, "通讯录");
        await(main, "李四");
        tap(main, "李四");
        ChatActivity chat = next(main);
        await(chat, "书记，材料已经交了。");
        // The toolbar's right-button handler is called directly, and it opens the chat history.
        chat.onRightButtonClick();
        ChatHisActivity history = next(chat);
        await(history, "书记，材料已经交了。");
    }

    /** The member directory from the home's member count. */
    @Test
    public void memberDirectoryListsMembers() {
        // The member count and the branch name are both awaited, so the count view is bound before
        // it is clicked.
        await(main, "3名成员");
        await(main, "市直机关第一党支部");
        // click is used here instead of tap because the member count is found by its view id.
        click(R.id.tv_member_number);
        MemberListActivity members = next(main);
        await(members, "李四");
    }

    /** Secretary mailbox: the list; the secretary answers a mail. */
    @Test
    public void mailboxOpensAMail() {
        tap(main, "支部信箱");
        SecretaryMailListActivity mails = next(main);
        await(mails, "党费缴纳方式咨询");
        tap(mails, "建议增加周末学习活动");
        ReplyMessageActivity mail = next(mails);
        await(mail, "希望支部在周末安排一次集中学习。");
        tap(mail, "回复");
        // The reply box is a popup, reached through the application's latest popup window.
        PopupWindow input = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.et_reply)).setText("本周六上午集中学习。");
        input.getContentView().findViewById(R.id.tv_send).performClick();
        // Success is read from the backend's store: the mail with id 1 must hold the typed text as
        // answerContent. This checks what was saved, not what is shown.
        Backend.await(() -> "本周六上午集中学习。".equals(Store.str(
                Store.find(Store.table("ebranch.example", "mails"), "mailId", "1"), "answerContent")));
    }
}
