/*
 * Plain holder of one card's name, description and image URL plus an id, filled through setters;
 * CardAdapter reads name, descc and img.
 */
package com.pelsator.sanskartirth.models;

public class DataModel {

    private String id, name, descc, img;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescc() {
        return descc;
    }

    public void setDescc(String descc) {
        this.descc = descc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
