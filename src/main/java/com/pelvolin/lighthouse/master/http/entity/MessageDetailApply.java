/*
 * Request body naming one message by its id and type strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

public class MessageDetailApply {

    public String infoId;
    public String infoType;
}
