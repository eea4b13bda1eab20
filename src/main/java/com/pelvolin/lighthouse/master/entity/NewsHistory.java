/*
 * Bean for one read news or video item, with a getter and setter for every field. title, image_url
 * and city are public as well, so callers can reach them directly or through accessors. The other
 * fields can only be reached through their accessors. The no-arg constructor leaves every String
 * null and current_timemillis at 0.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * One read news or video item, a row of NEWS_HISTORY (see NewsHistoryDao).
 */
public class NewsHistory {

    private String id;
    public String title;
    private String channel_id;
    private String channel_name;
    private String time;
    /**
     * Millisecond time kept as a long next to the String time field; it stays 0 until
     * setCurrent_timemillis is called.
     */
    private long   current_timemillis;
    private String media_type;
    private String read_time;
    private String share_url;
    public String image_url;
    public String city;

    public NewsHistory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getCurrent_timemillis() {
        return current_timemillis;
    }

    public void setCurrent_timemillis(long current_timemillis) {
        this.current_timemillis = current_timemillis;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
