/*
 * Stored row of a raw page-list reply with two fields. setKey writes the same id as setId.
 */
package com.pelvolin.lighthouse.reader.entity;

/**
 * The raw page list reply of an issue, kept under its key "type_resId_issueId" (greenDAO entity
 * of ReaderPageDao: id = key).
 */
public class ReaderPage {
    public String id;
    public String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.id = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
