/*
 * Reply to a picture upload, with a success flag and, for each uploaded file, its address, name
 * and suffix.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class ChatPicUploadFileReply extends BaseReplyBean85 {


    public boolean success;
    public List<FilesBean> files;

    public static class FilesBean {

        public String address;
        public String fileName;
        public String suffix;
    }
}
