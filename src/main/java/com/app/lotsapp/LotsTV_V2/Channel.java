/*
 * Holds one channel's data, filled either from the catalogue JSON or from a favourites row, and is
 * serialized whole when it travels in an intent or a bundle. Each entry in the links list ends
 * with the id that was set when the entry was added, so call setId before addLink.
 */
package com.app.lotsapp.LotsTV_V2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One channel of the catalogue. The stored stream url is set as the uri and read as the url, the
 * logo is set as the image and read as the logo. Each link entry is "url¿agent¿channelId".
 */
public class Channel implements Serializable {
    private String id;
    private String name;
    private String url;
    private String logo;
    private String genreName;
    private ArrayList<String> links = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUri(String uri) {
        this.url = uri;
    }

    public String getLogo() {
        return logo;
    }

    public void setImage(String image) {
        this.logo = image;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public ArrayList<String> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<String> links) {
        this.links = links;
    }

    public void addLink(String url, String agent) {
        // With id "7", url "u" and agent "UA", this stores "u¿UA¿7". A null id is appended as the
        // text "null".
        links.add(url + "¿" + agent + "¿" + id);
    }
}
