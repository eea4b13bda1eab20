/*
 * Stored search keyword with its time. getKeyword and setKeyword read and write the same key as
 * getKey and setKey, and setTime writes the same field as setTimestamp.
 */
package com.pelvolin.lighthouse.reader.entity;

/**
 * A search keyword and when it was last searched (greenDAO entity of ReaderSearchHistoryDao: the
 * keyword is the key, so a keyword is kept once).
 */
public class ReaderSearchHistory {
    public String key;
    public long   timestamp;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyword() {
        return key;
    }

    public void setKeyword(String keyword) {
        this.key = keyword;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTime(long time) {
        this.timestamp = time;
    }
}
