/*
 * Models one comment on a found post, and PinglunRoot returns one after a comment is added. A list
 * row can tell a reply from a direct comment by testing tousername alone. The id is an int but
 * userid is a String, so the two are not interchangeable keys. Serializable lets a comment go into
 * a Bundle or Intent extra.
 */
package com.dorraria.r2.foundfragment.entity;

import java.io.Serializable;

/**
 * 发现的一条评论：评论人、被回复人（直接评论时为空）、内容
 */
public class FoundFragmentPinglun implements Serializable {

    private int id;
    private String userid;
    private String username;
    private String tousername;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
