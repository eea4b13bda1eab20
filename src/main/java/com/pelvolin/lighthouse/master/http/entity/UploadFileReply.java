/*
 * Adds only the uploaded file's address to the common reply fields.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * The address of an uploaded file.
 */
public class UploadFileReply extends BaseReplyBeanMaster {

    public String file_url;
}
