/*
 * Extends BaseModel with two strings, rlsPrice and t, plus a nested UserInfo; CommonNetwork.login
 * returns one produced by Utils.getBeanFromJson, and any field absent from that result stays null.
 */
package zenbetec.microdriver.models.user;

import zenbetec.microdriver.models.BaseModel;

public class User extends BaseModel {
    String rlsPrice;
    String t;
    UserInfo userInfo;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getRlsPrice() {
        return rlsPrice;
    }

    public void setRlsPrice(String rlsPrice) {
        this.rlsPrice = rlsPrice;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
