/*
 * Stored row of a raw catalogue reply. setKey writes the same id as setId. getContent and
 * setContent read and write the same catalogue field as getCatalogue and setCatalogue, so either
 * naming reaches the same column.
 */
package com.pelvolin.lighthouse.reader.entity;

/**
 * The raw catalogue reply of an issue, kept under its key "type_resId_issueId" (greenDAO entity of
 * ReaderCatalogueDao: id = key, catalogue = content).
 */
public class ReaderCatalogue {
    public String id;
    public String catalogue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.id = key;
    }

    public String getCatalogue() {
        return catalogue;
    }

    public void setCatalogue(String catalogue) {
        this.catalogue = catalogue;
    }

    public String getContent() {
        return catalogue;
    }

    public void setContent(String content) {
        this.catalogue = content;
    }
}
