/*
 * Drives the module's main screen across its tabs. It checks the home tab's notice, news and
 * honour sections, then the plan, study, forum, chat and roster tabs and the screens they start.
 * Each tab switch is a tap on its label, and each check waits on text because content loads after
 * the switch.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.next;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseVideoPlayActivity;
import com.pelvolin.lighthouse.newebranch.EBranchTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewEBranchMainActivityTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** The module's home tab: the latest notice, three news items and the honoured branch. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void homeShowsNoticeNewsAndHonour() {
        NewEBranchMainActivity main = Robolectric.buildActivity(NewEBranchMainActivity.class).setup().get();
        await(main, "关于召开十二月主题党日活动的通知");
        await(main, "社区党支部组织党员志愿服务队");
        await(main, "市直机关第一党支部");
        // Only three news items are shown, so this known further item must be absent.
        assertFalse(EBranchTesting.texts(main).contains("农村党支部领办合作社带民增收"));
    }

    /** The other tabs: the plan calendar, the study area's courses (a video course plays) and its forum's own courses of the branch, the chat hub and its roster. */
    @Test
    public void tabsShowPlansCoursesAndChats() {
        NewEBranchMainActivity main = Robolectric.buildActivity(NewEBranchMainActivity.class).setup().get();
        tap(main, "支部计划");
        await(main, "十二月支部党员大会");
        tap(main, "学习园地");
        await(main, "新时代党的建设总要求");
        tap(main, "新时代党的建设总要求");
        // The course player starts asynchronously, so peek is polled before next() consumes the
        // intent.
        Backend.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(next(main) instanceof DYJYCourseVideoPlayActivity);
        tap(main, "讲坛");
        await(main, "党章学习导读");
        // After switching to 讲坛, the study-area course must be gone, and a course that is not this
        // branch's must not appear.
        assertFalse(EBranchTesting.texts(main).contains("新时代党的建设总要求"));
        assertFalse(EBranchTesting.texts(main).contains("乡村振兴政策解读"));
        tap(main, "互动交流");
        await(main, "大家好，本周五下午集中学习。");
        await(main, "书记，材料已经交了。");
        tap(main, "通讯录");
        NewEbranchRosterActivity roster = next(main);
        await(roster, "李四");
        // The tap sits inside the polled condition, so it is repeated on every check until the
        // roster has started a screen.
        Backend.await(() -> { tap(roster, "李四"); return Shadows.shadowOf(roster).peekNextStartedActivity() != null; });
        NewEBranchChatActivity chat = next(roster);
        // The chat opened from the roster shows that member's earlier message.
        await(chat, "书记，材料已经交了。");
    }
}
