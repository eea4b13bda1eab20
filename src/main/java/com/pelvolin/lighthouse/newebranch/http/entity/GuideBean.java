/*
 * Reply holding one page of work guides, each item a title and a content, exposed read-only
 * through getters. Items are Serializable, so one can be put whole into an Intent or Bundle.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the branch work guides.
 */
public class GuideBean extends BaseReplyBean85 {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String announcementTitle;
        private String announcementContent;

        public String getAnnouncementTitle() {
            return announcementTitle;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }
    }
}
