/*
 * Reuses the parent's material-detail screen unchanged except for the request. loadMaterial sends
 * the id through this module's RequestBuilder and returns that request's handle to the parent.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassDownloadDetailActivity;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadDetailReply;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;

/**
 * 学习资料详情 of the candidates' class: the party-member module's screen over this module's own
 * server and login.
 */
public class TADYJYClassDownloadDetailActivity extends DYJYClassDownloadDetailActivity {

    @Override
    protected String loadMaterial(String id, ResultCallback<StudyMaterialDownloadDetailReply> callback) {
        return RequestBuilder.getClassMaterials(id, callback);
    }
}
