/*
 * Detail reply for one honor roll entry: its id, title and content, plus a list of
 * AttemptItemDtosBean attachments. Each attachment gives its own id, address and type, and the id
 * of the entry it belongs to.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

import java.util.List;

public class HonorDetailReply extends BaseReplyBean85 {

    /**
     * attemptItemDtos : [{"attachmentId":"1312","belongTypeId":"877C8C5D8EECC11BE050007F01003F5C","attachmentAddr":"http://files.example/uploadfile/2018/03/1522151899998.jpg","attachmentType":"1"}]
     * honorrollContent : 荣誉殿堂内容
     * honorrollId : 877C8C5D8EECC11BE050007F01003F5C
     * honorrollTitle : 荣誉殿堂标题
     */

    public String honorrollContent;
    public String honorrollId;
    public String honorrollTitle;
    public List<AttemptItemDtosBean> attemptItemDtos;

    public static class AttemptItemDtosBean {
        /**
         * attachmentId : 1312
         * belongTypeId : 877C8C5D8EECC11BE050007F01003F5C
         * attachmentAddr : http://files.example/uploadfile/2018/03/1522151899998.jpg
         * attachmentType : 1
         */

        public String attachmentId;
        /**
         * In the sample, belongTypeId equals the parent honorrollId, linking each attachment to
         * its entry.
         */
        public String belongTypeId;
        public String attachmentAddr;
        /**
         * A String; this sample uses "1" where the list reply's sample uses a word, so compare it
         * as text.
         */
        public String attachmentType;
    }
}
