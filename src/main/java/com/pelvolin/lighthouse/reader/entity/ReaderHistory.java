package com.pelvolin.lighthouse.reader.entity;

/**
 * A book read and where the reader stopped (greenDAO entity of ReaderHistoryDao).
 */
public class ReaderHistory {
    public long id;
    public int resourceType;
    public String resourceId;
    public String resourceName;
    public int issueId;
    public int count;
    public int start;
    public String issueName;
    public String originalCover;
    public String linkUrl;
    public long current_timemillis;
    public int currentPage;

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

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
