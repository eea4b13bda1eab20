package com.pelvolin.lighthouse.reader.entity;

/**
 * A search keyword and when it was searched (greenDAO entity of ReaderSearchHistoryDao).
 */
public class ReaderSearchHistory {
    public String key;
    public long timestamp;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
