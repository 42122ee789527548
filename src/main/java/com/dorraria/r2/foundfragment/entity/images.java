/*
 * Holds one image of a found post. Width and height are strings, so any layout that scales the
 * image must parse them and cope with null or non-numeric text. When smallimage is empty, fall
 * back to image.
 */
package com.dorraria.r2.foundfragment.entity;

import java.io.Serializable;

/**
 * 发现的一张图片：原图地址、缩略图地址（可为空）、原图宽高
 */
public class images implements Serializable {

    private String image;
    private String smallimage;
    private String width;
    private String height;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSmallimage() {
        return smallimage;
    }

    public void setSmallimage(String smallimage) {
        this.smallimage = smallimage;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
