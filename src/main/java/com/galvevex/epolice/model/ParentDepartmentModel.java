package com.galvevex.epolice.model;

/**
 * A parent department (or the "Ward Member" / "MLA" groups, told apart by static_title), as ParentDepartmentActivity lists it.
 */
public class ParentDepartmentModel {
    String id,title,static_title,image;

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

    public String getStatic_title() {
        return static_title;
    }

    public void setStatic_title(String static_title) {
        this.static_title = static_title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
