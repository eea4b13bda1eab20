/*
 * Reading-history record. It is built from a ReaderResourceInfo plus the page reached, and stamped
 * with the current time. toResourceInfo turns it back into a ReaderResourceInfo so the resource
 * can be reopened. The getters and setters serve persistence, and the stored page is exposed under
 * the name currentPage.
 */
package com.pelvolin.lighthouse.reader.entity;

import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;

/**
 * A book or issue read and the page the reader stopped at, kept under the resource's id (greenDAO
 * entity of ReaderHistoryDao); current_timemillis, the time of the last reading, orders the
 * history. isChecked is the bookshelf's edit selection and is not stored.
 */
public class ReaderHistory {
    public long    id;
    public int     resourceType;
    public String  resourceId;
    public String  resourceName;
    public int     issueId;
    public int     count;
    public int     start;
    public String  issueName;
    public String  originalCover;
    public String  linkUrl;
    public long    current_timemillis;
    public int     page;
    public boolean isChecked;

    public ReaderHistory() {
    }

    /**
     * Copies each resource field, records the page, and stamps current_timemillis with the present
     * time. Every record built this way therefore counts as the newest reading.
     */
    public ReaderHistory(ReaderResourceInfo info, int page) {
        this.id = info.id;
        this.resourceType = info.resourceType;
        this.resourceId = info.resourceId;
        this.resourceName = info.resourceName;
        this.issueId = info.issueId;
        this.count = info.count;
        this.start = info.start;
        this.issueName = info.issueName;
        this.originalCover = info.originalCover;
        this.linkUrl = info.linkUrl;
        this.current_timemillis = System.currentTimeMillis();
        this.page = page;
    }

    /**
     * Reverse of the constructor. page, current_timemillis and isChecked are not carried over, and
     * any other ReaderResourceInfo fields keep the values its no-argument constructor gives.
     */
    public ReaderResourceInfo toResourceInfo() {
        ReaderResourceInfo info = new ReaderResourceInfo();
        info.id = id;
        info.resourceType = resourceType;
        info.resourceId = resourceId;
        info.resourceName = resourceName;
        info.issueId = issueId;
        info.count = count;
        info.start = start;
        info.issueName = issueName;
        info.originalCover = originalCover;
        info.linkUrl = linkUrl;
        return info;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getIssueName() {
        return issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public String getOriginalCover() {
        return originalCover;
    }

    public void setOriginalCover(String originalCover) {
        this.originalCover = originalCover;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public long getCurrent_timemillis() {
        return current_timemillis;
    }

    public void setCurrent_timemillis(long current_timemillis) {
        this.current_timemillis = current_timemillis;
    }

    /**
     * These accessors are named currentPage but read and write the field page.
     */
    public int getCurrentPage() {
        return page;
    }

    public void setCurrentPage(int currentPage) {
        this.page = currentPage;
    }
}
