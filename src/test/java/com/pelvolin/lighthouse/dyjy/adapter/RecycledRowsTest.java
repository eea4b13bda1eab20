/*
 * Tests that an adapter row keeps nothing from an earlier item when it is bound again, and that
 * binding copes with sparse data. A helper creates a real view holder through the adapter. The
 * tests then call setUpData directly, binding one holder twice or with one field set, and read the
 * row's views.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.MyCommentReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A row bound again for another item shows that item only. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    /**
     * Creating the holder through the adapter's own onCreateViewHolder inflates the row as the app
     * does. A RecyclerView with a layout manager is supplied as the parent for that inflation.
     * View type 0 is passed.
     */
    private static BaseRecyclerAdapter.CommonHolder holder(BaseRecyclerAdapter<?> adapter) {
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        return (BaseRecyclerAdapter.CommonHolder) adapter.onCreateViewHolder(parent, 0);
    }

    @Test
    public void aPendingClassRowCannotApplyAgain() {
        ApplyToJoinClassAdapter adapter = new ApplyToJoinClassAdapter();
        BaseRecyclerAdapter.CommonHolder row = holder(adapter);
        ApplyToJoinClassListReply.DataBean open = new ApplyToJoinClassListReply.DataBean();
        open.relStatus = "0";
        ApplyToJoinClassListReply.DataBean pending = new ApplyToJoinClassListReply.DataBean();
        pending.relStatus = "1";
        // Binding the same holder to an open class and then to a pending one reproduces a recycled
        // row.
        adapter.setUpData(row, 0, 0, open);
        adapter.setUpData(row, 0, 0, pending);
        TextView commit = row.itemView.findViewById(R.id.tv_commit);
        assertEquals("等待审核", commit.getText().toString());
        // Besides the pending text, no click listener from the open item may remain, or a pending
        // row could still send an application.
        assertFalse(commit.hasOnClickListeners());
    }

    @Test
    public void aCommentWithoutStatusIsShown() {
        MyCommentAdapter adapter = new MyCommentAdapter();
        BaseRecyclerAdapter.CommonHolder row = holder(adapter);
        // DataListBean is an inner class, so it needs an enclosing MyCommentReply instance. Only
        // comment is set and every other field keeps its default.
        MyCommentReply.DataListBean comment = new MyCommentReply().new DataListBean();
        comment.comment = "评论";
        // Binding must not fail on the absent status and must still show the comment text.
        adapter.setUpData(row, 0, 0, comment);
        assertEquals("评论", ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString());
    }
}
