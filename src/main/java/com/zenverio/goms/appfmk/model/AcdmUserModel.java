/*
 * A serializable record of a user's profile with public fields and matching getters and setters.
 * Nothing is validated, so text fields may be null and numbers may be 0.
 */
package com.zenverio.goms.appfmk.model;

import java.io.Serializable;

/**
 * 用户资料 (account settings page): kept inside AcdmLoginModel, so it is Serializable too.
 */
public class AcdmUserModel implements Serializable {
    /**
     * The fields are public, so code can write them directly and skip the setters; the setters add
     * no checks, so both ways give the same result.
     */
    public String truename;
    public String department;
    public String duty;
    /**
     * 2 is female; any other value is shown as male.
     */
    public int sex;
    public String email;
    /**
     * 生日, in seconds since the epoch.
     */
    public long birthday;
    public String image;

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * The value is stored as given. Date counts milliseconds, so a seconds value must be
     * multiplied by 1000 before building a Date from it.
     */
    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
