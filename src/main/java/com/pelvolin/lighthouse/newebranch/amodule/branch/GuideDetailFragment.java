/*
 * Shows one guide entry passed in as the Serializable "data" argument: its title in a text view
 * and its content as HTML in a web view.
 */
package com.pelvolin.lighthouse.newebranch.amodule.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.http.entity.GuideBean;
import com.zcolin.gui.webview.ZWebView;

/**
 * <p>
 * 指引详情
 */
public class GuideDetailFragment extends ZClickFragment {

    private GuideBean.DataBean guideData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments that carry "data"; GuideListFragment supplies them when it opens this
        // screen through NewEBranchContainerActivity.
        guideData = (GuideBean.DataBean) bundle.getSerializable("data");
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_guide_detail;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // Back closes the screen only when it is hosted by NewEBranchContainerActivity.
        getView(R.id.iv_back).setOnClickListener(v -> {
            if (getActivity() instanceof NewEBranchContainerActivity) {
                getActivity().finish();
            }
        });
        TextView title = getView(R.id.title);
        ZWebView content = getView(R.id.content);

        title.setText(guideData.getAnnouncementTitle());
        // The content string is rendered as HTML, with UTF-8 given in the MIME type.
        content.loadData(guideData.getAnnouncementContent(), "text/html; charset=UTF-8", null);
    }
}
