/*
 * Reply with totalHours as a double and two course counts as ints.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class PersonalArchivesMainReply extends BaseReplyBean85 {
    public double totalHours;
    public int studiedCourse;
    public int studingCourse;
}
