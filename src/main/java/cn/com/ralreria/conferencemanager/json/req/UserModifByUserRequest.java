package cn.com.ralreria.conferencemanager.json.req;

import cn.com.ralreria.conferencemanager.json.JSonPath;

/**
 * 用户自己修改账户信息
 */
public class UserModifByUserRequest extends UserModifRequest {
    @JSonPath(path = "email")
    private String email;
    /**
     * mobilePhone is sent as "mobile", while officePhone uses "phone".
     */
    @JSonPath(path = "mobile")
    private String mobilePhone;
    @JSonPath(path = "phone")
    private String officePhone;
    /**
     * sex is an int and goes out as 0 when it is never set.
     */
    @JSonPath(path = "sex")
    private int    sex;

    /**
     * Selects OPT_TYPE_USER. The int constructor exists so UserModifByAdminRequest can pass
     * OPT_TYPE_ADMIN instead.
     */
    public UserModifByUserRequest() {
        this(OPT_TYPE_USER);
    }

    public UserModifByUserRequest(int optType) {
        super(optType);
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return this.email;
    }

    /**
     * @return the mobilePhone
     */
    public String getMobilePhone() {
        return this.mobilePhone;
    }

    /**
     * @return the officePhone
     */
    public String getOfficePhone() {
        return this.officePhone;
    }

    /**
     * @return the sex
     */
    public int getSex() {
        return this.sex;
    }

    /**
     * @param email
     *            the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param mobilePhone
     *            the mobilePhone to set
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * @param officePhone
     *            the officePhone to set
     */
    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    /**
     * @param sex
     *            the sex to set
     */
    public void setSex(int sex) {
        this.sex = sex;
    }
}
