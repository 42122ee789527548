/*
 * Models a registration response as three nested levels: an outer holder of msg, int status and
 * data, a Data layer carrying one result, and a RegisterResult with the account fields. Data and
 * RegisterResult are non-static inner classes, so each must be created from an instance of its
 * enclosing class (for example info.new Data()) and keeps a hidden reference to it. Only the two
 * inner levels override toString, and nothing is validated anywhere.
 */
package com.dorraria.r2.bean;

/**
 * 获取注册信息实体类
 */
public class RegisterInfo {
    private String msg;
    private Data data;
    /**
     * Unlike the String fields, status is a primitive int, so it reads 0 when never set rather
     * than null.
     */
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public class Data {
        /**
         * Stays null until setResult runs; the toString below still works in that case.
         */
        private RegisterResult result;

        public void setResult(RegisterResult result) {
            this.result = result;
        }

        public RegisterResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            // Output is labelled RegisterInfo{ and embeds result through its own toString, so an
            // unset result prints RegisterInfo{result=null}.
            return "RegisterInfo{" +
                    "result=" + result +
                    '}';
        }

        public class RegisterResult {

            private String id;
            private String phonenumber;
            private String passwd;
            private String time;
            private String token;
            private String logoimage;
            private String userid;
            /**
             * isVuser has accessors but does not appear in the toString output below.
             */
            private String isVuser;

            public String getIsVuser() {
                return isVuser;
            }

            public void setIsVuser(String isVuser) {
                this.isVuser = isVuser;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setPhonenumber(String phonenumber) {
                this.phonenumber = phonenumber;
            }

            public String getPhonenumber() {
                return phonenumber;
            }

            public void setPasswd(String passwd) {
                this.passwd = passwd;
            }

            public String getPasswd() {
                return passwd;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTime() {
                return time;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getToken() {
                return token;
            }

            public void setLogoimage(String logoimage) {
                this.logoimage = logoimage;
            }

            public String getLogoimage() {
                return logoimage;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUserid() {
                return userid;
            }

            @Override
            public String toString() {
                // Prints the other seven fields in declaration order, each quoted, with unset ones
                // shown as 'null'.
                return "RegisterResult{" +
                        "id='" + id + '\'' +
                        ", phonenumber='" + phonenumber + '\'' +
                        ", passwd='" + passwd + '\'' +
                        ", time='" + time + '\'' +
                        ", token='" + token + '\'' +
                        ", logoimage='" + logoimage + '\'' +
                        ", userid='" + userid + '\'' +
                        '}';
            }
        }
    }
}
