package com.dorraria.r2.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The plain answer of most calls: {"status":200,"msg":"..."}.
 */
public class Tongyong {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The msg of an answer that is not a success, or "联网请求失败" when the body is empty, is no
     * JSON or has no msg.
     */
    public static String msgOf(String body) {
        try {
            Tongyong answer = new Gson().fromJson(body, Tongyong.class);
            if (answer != null && answer.getMsg() != null) {
                return answer.getMsg();
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return "联网请求失败";
    }
}
