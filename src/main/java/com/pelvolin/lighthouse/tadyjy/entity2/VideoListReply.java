/*
 * Reply bean holding a list of VideoEntry courses. Each entry's id is numeric, while code and name
 * are plain strings.
 */
package com.pelvolin.lighthouse.tadyjy.entity2;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

/**
 * Courses of a video list: code the picture path, name the title, id the course id.
 */
public class VideoListReply extends BaseReplyBean85 {
    public List<VideoEntry> items;

    public static class VideoEntry {
        public String code;
        public String name;
        public long   id;
    }
}
