package com.pelvolin.lighthouse.reader.entity;

/**
 * A book's catalogue, kept by its id (greenDAO entity of ReaderCatalogueDao).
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

    public String getCatalogue() {
        return catalogue;
    }

    public void setCatalogue(String catalogue) {
        this.catalogue = catalogue;
    }
}
