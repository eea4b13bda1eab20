/*
 * Adds the update flags, message, new version name and download address to the common reply
 * fields; every value is a string.
 */
package com.pelvolin.lighthouse.master.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

/**
 * Update check reply; is_update and is_forceupdate are "1" for yes.
 */
public class AppUpdateReply extends BaseReplyBeanMaster {

    public String is_update;
    public String is_forceupdate;
    public String update_meg;
    public String version_name;
    public String download_url;
}
