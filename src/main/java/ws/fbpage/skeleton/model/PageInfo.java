/*
 * Mutable bean for a page's headline data: title, subtitle, category, like and follower counts,
 * creation date, avatar URL, owner name, a verified flag and a page id. Values go in through
 * setters and come out through getters unchanged, with nothing computed or checked.
 */
package ws.fbpage.skeleton.model;

import java.util.Date;

public class PageInfo {
    private String title;
    private String subtitle;
    private String category;
    /**
     * Counts default to 0 and accept any int, negative values included.
     */
    private int likeCount;
    private int followerCount;
    /**
     * The Date is held by reference, so mutating the caller's instance later also alters the value
     * this bean returns.
     */
    private Date createdDate;
    private String avatarUrl;
    private String ownerName;
    private boolean verified;
    private String pageId;

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }
}
