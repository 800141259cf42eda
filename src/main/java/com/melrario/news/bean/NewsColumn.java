package com.melrario.news.bean;

/**
 * A column (subscription account) the user subscribed to, as kept in the local database.
 */
public class NewsColumn {

    /** column (channel) id */
    private String id;
    private String name;
    private String description;
    private String logo;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
