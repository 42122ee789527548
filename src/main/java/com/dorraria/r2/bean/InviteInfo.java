/*
 * Maps the reply to submitting a code: status, msg and data.result. The result's single field is a
 * text flag that says whether the user is now a verified user.
 */
package com.dorraria.r2.bean;

/**
 * 认证码提交结果实体类（user/useraddinvitecode）
 */
public class InviteInfo {
    private int status;
    private String msg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result {
        /** "1" 认证用户 */
        private String isVuser;

        public String getIsVuser() {
            return isVuser;
        }

        public void setIsVuser(String isVuser) {
            this.isVuser = isVuser;
        }
    }
}
