/*
 * Holds a user's profile: name, contact and location, identity, licence and card numbers with
 * their image fields, due times, order counters and status values, all stored as strings. Values
 * enter through the single all-argument constructor or the per-field setters and leave through the
 * matching getters. No method converts, checks or derives anything, so a null, empty or malformed
 * string passes through unchanged. Because number-like and time-like values such as gold, level
 * and the due times are strings, any parsing or arithmetic is left to the caller.
 */
package zenbetec.microdriver.models.user;

public class UserInfo {
    /**
     * The fields have no access modifier, so any class in this package can read or write them
     * directly without going through the setters.
     */
    String userId;
    String trueName;
    String city;
    String phone;
    String passWord;
    String headImg;
    /**
     * The three due times, like createTime and updateTime, have no enforced format, so ordering
     * them compares strings unless the caller parses them first.
     */
    String ideDueTime;
    String driDueTime;
    String cabDueTime;
    String level;
    /**
     * Both order counters are strings; a caller that wants to increment one must parse it, update
     * it and store it back with the setter.
     */
    String recOrderNo;
    String rlsOrderNo;
    String gold;
    String identityCardNo;
    String identityCardImg;
    String identityCardImg2;
    String drivingLicenceNo;
    String drivingLicenceImg;
    String workLicenseNo;
    String workLicenseImg;
    String serviceCardNo;
    String serviceCardImg;
    String createTime;
    String updateTime;
    String assure;
    String payRecordStatus;

    public String getPayRecordStatus() {
        return payRecordStatus;
    }

    public void setPayRecordStatus(String payRecordStatus) {
        this.payRecordStatus = payRecordStatus;
    }

    public String getAssure() {
        return assure;
    }

    public void setAssure(String assure) {
        this.assure = assure;
    }

    /**
     * These accessors use the province field declared further down; Java allows a field to be
     * declared after the methods that use it, so the placement changes nothing.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Declared apart from the other fields, yet it is the first parameter of the constructor.
     */
    String province;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getIdeDueTime() {
        return ideDueTime;
    }

    public void setIdeDueTime(String ideDueTime) {
        this.ideDueTime = ideDueTime;
    }

    public String getDriDueTime() {
        return driDueTime;
    }

    public void setDriDueTime(String driDueTime) {
        this.driDueTime = driDueTime;
    }

    public String getCabDueTime() {
        return cabDueTime;
    }

    public void setCabDueTime(String cabDueTime) {
        this.cabDueTime = cabDueTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRecOrderNo() {
        return recOrderNo;
    }

    public void setRecOrderNo(String recOrderNo) {
        this.recOrderNo = recOrderNo;
    }

    public String getRlsOrderNo() {
        return rlsOrderNo;
    }

    public void setRlsOrderNo(String rlsOrderNo) {
        this.rlsOrderNo = rlsOrderNo;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getIdentityCardNo() {
        return identityCardNo;
    }

    public void setIdentityCardNo(String identityCardNo) {
        this.identityCardNo = identityCardNo;
    }

    public String getIdentityCardImg() {
        return identityCardImg;
    }

    public void setIdentityCardImg(String identityCardImg) {
        this.identityCardImg = identityCardImg;
    }

    public String getIdentityCardImg2() {
        return identityCardImg2;
    }

    public void setIdentityCardImg2(String identityCardImg2) {
        this.identityCardImg2 = identityCardImg2;
    }

    public String getDrivingLicenceNo() {
        return drivingLicenceNo;
    }

    public void setDrivingLicenceNo(String drivingLicenceNo) {
        this.drivingLicenceNo = drivingLicenceNo;
    }

    public String getDrivingLicenceImg() {
        return drivingLicenceImg;
    }

    public void setDrivingLicenceImg(String drivingLicenceImg) {
        this.drivingLicenceImg = drivingLicenceImg;
    }

    public String getWorkLicenseNo() {
        return workLicenseNo;
    }

    public void setWorkLicenseNo(String workLicenseNo) {
        this.workLicenseNo = workLicenseNo;
    }

    public String getWorkLicenseImg() {
        return workLicenseImg;
    }

    public void setWorkLicenseImg(String workLicenseImg) {
        this.workLicenseImg = workLicenseImg;
    }

    public String getServiceCardNo() {
        return serviceCardNo;
    }

    public void setServiceCardNo(String serviceCardNo) {
        this.serviceCardNo = serviceCardNo;
    }

    /**
     * No other setter touches updateTime, so changing a field through this class leaves updateTime
     * at whatever value it held before.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The only constructor, so Java generates no no-argument constructor, and every `new
     * UserInfo(...)` call must pass all 27 strings in this exact order. The order differs from the
     * field declarations: province and payRecordStatus come first, and assure sits between
     * cabDueTime and level. Every parameter is a String, so two swapped arguments still compile
     * and are silently stored in the wrong fields. Any argument may be null.
     */
    public UserInfo(String province, String payRecordStatus, String userId, String trueName, String city, String phone, String passWord, String headImg, String ideDueTime, String driDueTime, String cabDueTime, String assure, String level, String recOrderNo, String rlsOrderNo, String gold, String identityCardNo, String identityCardImg, String identityCardImg2, String drivingLicenceNo, String drivingLicenceImg, String workLicenseNo, String workLicenseImg, String serviceCardNo, String serviceCardImg, String createTime, String updateTime) {
        this.province = province;
        this.payRecordStatus = payRecordStatus;
        this.userId = userId;
        this.trueName = trueName;
        this.city = city;
        this.phone = phone;
        this.passWord = passWord;
        this.headImg = headImg;
        this.ideDueTime = ideDueTime;
        this.driDueTime = driDueTime;
        this.cabDueTime = cabDueTime;
        this.assure = assure;
        this.level = level;
        this.recOrderNo = recOrderNo;
        this.rlsOrderNo = rlsOrderNo;
        this.gold = gold;
        this.identityCardNo = identityCardNo;
        this.identityCardImg = identityCardImg;
        this.identityCardImg2 = identityCardImg2;
        this.drivingLicenceNo = drivingLicenceNo;
        this.drivingLicenceImg = drivingLicenceImg;
        this.workLicenseNo = workLicenseNo;
        this.workLicenseImg = workLicenseImg;
        this.serviceCardNo = serviceCardNo;
        this.serviceCardImg = serviceCardImg;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * The serviceCardImg accessors come after the constructor, while the field sits with the other
     * card fields near the top; it is the 25th constructor argument.
     */
    public String getServiceCardImg() {
        return serviceCardImg;
    }

    public void setServiceCardImg(String serviceCardImg) {
        this.serviceCardImg = serviceCardImg;
    }
}
