/*
 * Overrides the inherited class score rank screen's hooks for this module. The rank page comes
 * from GbxxApi and the rows use this module's ClassScoreRankAdapter.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassScoreRankActivity;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ClassScoreRankAdapter;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 班级学时排行 of the class in the extra "classId", 20 a page: the party-member learning's screen over
 * the cadre learning's request and adapter.
 */
public class GBXXClassScoreRankActivity extends DYJYClassScoreRankActivity {

    @Override
    protected String requestRanks(int pageIndex, String classId, ResultCallback<ClassScoreRankReply> callback) {
        // The page size is fixed at 20, and the user id is read from UserSession on every call.
        // The string GbxxApi returns is handed straight back to the parent.
        return GbxxApi.requestClassScoreRank(pageIndex, 20, UserSession.getUserId(), classId, callback);
    }

    @Override
    protected BaseRecyclerAdapter<ClassScoreRankReply.ListBean> createAdapter() {
        return new ClassScoreRankAdapter(false);
    }
}
