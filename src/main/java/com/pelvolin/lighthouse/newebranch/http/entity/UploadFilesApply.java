/*
 * Result of a file upload. It implements BaseReply itself, so success is judged only by the
 * success field, and files lists each stored file by name, address and suffix.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.frame.http.BaseReply;

import java.util.List;

public class UploadFilesApply implements BaseReply {

    public boolean success;
    public List<FilesBean> files;

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public int getReplyCode() {
        // Always 200, and getErrorMessage always returns null, whatever success holds.
        return 200;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    public static class FilesBean {

        public String fileName;
        public String address;
        public String suffix;
    }
}
