/*
 * Mutable bean describing a page: names, a start date, descriptive and contact strings, opening
 * hours, activity counters, open and published flags, a cover image URL and a list of PageItem
 * entries. Callers fill it through setters and read it through getters, with no validation and no
 * derived values, so each field holds what was last passed in.
 */
package ws.fbpage.skeleton.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * Nothing is initialized here, so string fields, startDate and items read as null and the counts
 * as 0 until a setter runs.
 */
public class PageDetails {
    private String name;
    private String nickname;
    private String displayName;
    /**
     * Stored and returned as the same Date object, so changing the instance a caller passed in or
     * got back also changes this bean's value.
     */
    private Date startDate;

    private String description;
    private String location;
    private String address;
    private String city;
    private String zipCode;
    private String email;
    private String website;
    private String phone;

    private String hours;

    /**
     * Counters are plain int values with no range check; a negative number passed to a setter is
     * kept as given.
     */
    private int reviewCount;
    private int checkinCount;
    private int viewCount;
    /**
     * Both open and published start false and change only through their setters.
     */
    private boolean open;
    private String coverUrl;
    private ArrayList<PageItem> items;
    private boolean published;

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    /**
     * Returns the stored list itself, so adding or removing entries on it changes this bean; it is
     * null if setItems was never called.
     */
    public ArrayList<PageItem> getItems() {
        return items;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up here.
     */
    public void setItems(ArrayList<PageItem> items) {
        this.items = items;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCheckinCount() {
        return checkinCount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getWebsite() {
        return website;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setCheckinCount(int checkinCount) {
        this.checkinCount = checkinCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
