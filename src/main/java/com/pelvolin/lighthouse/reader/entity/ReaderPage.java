package com.pelvolin.lighthouse.reader.entity;

/**
 * A page of a book, kept by its id (greenDAO entity of ReaderPageDao).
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
