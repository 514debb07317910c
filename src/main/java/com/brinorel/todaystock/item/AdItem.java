package com.brinorel.todaystock.item;

/**
 * House ad answered by /ad/app/select; Gson fills the fields from the server's JSON.
 */
public class AdItem {
    public String title;
    public String summary;
    public String imageUrl;
    public String url;
}
