/*
 * Drives the notice list and the party-affairs openness list to their shared detail screen and,
 * for a notice, on to its attachment. Each test waits for one known row before checking or tapping
 * others, because rows arrive after the first frame.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import static com.pelvolin.lighthouse.newebranch.EBranchTesting.await;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.next;
import static com.pelvolin.lighthouse.newebranch.EBranchTesting.tap;
import static org.junit.Assert.assertTrue;

import com.pelvolin.lighthouse.newebranch.EBranchTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewEBranchAnnouncementListActivityTest {

    @Before
    public void setUp() {
        EBranchTesting.start();
    }

    /** Notices: the branch's notices, one read with its attachment opened. */
    @Test
    public void noticeOpensWithItsAttachment() {
        NewEBranchAnnouncementListActivity list = Robolectric.buildActivity(NewEBranchAnnouncementListActivity.class).setup().get();
        // Once this title is shown the list has loaded, so the plain contains check that follows
        // no longer races it.
        await(list, "支部委员会换届选举公告");
        assertTrue(EBranchTesting.texts(list).contains("关于缴纳第四季度党费的通知"));
        tap(list, "关于召开十二月主题党日活动的通知");
        NewEBranchAnnouncementDetailActivity detail = next(list);
        await(detail, "活动安排.docx");
        // The body sentence sits inside a longer view text, so the list is joined with toString()
        // and searched as a substring.
        assertTrue(EBranchTesting.texts(detail).toString().contains("定于本月20日下午在三楼会议室召开主题党日活动"));
        tap(detail, "活动安排.docx");
        // Tapping the attachment name must start FileActivity; next() fails first if nothing was
        // started.
        assertTrue(next(detail) instanceof FileActivity);
    }

    /** Party-affairs openness: the publicity notices, searched by title, and one read. */
    @Test
    public void publicityListSearchAndDetail() {
        NewEBranchOpenPublicListActivity list = Robolectric.buildActivity(NewEBranchOpenPublicListActivity.class).setup().get();
        await(list, "发展党员对象公示");
        tap(list, "2026年度党费收缴情况公示");
        // Both lists lead to the same detail type; awaiting the tapped title shows that the tapped
        // item was loaded.
        NewEBranchAnnouncementDetailActivity detail = next(list);
        await(detail, "2026年度党费收缴情况公示");
    }
}
