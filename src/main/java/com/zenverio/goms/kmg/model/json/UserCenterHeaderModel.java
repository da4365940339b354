package com.zenverio.goms.kmg.model.json;

/**
 * The head of the user centre: avatar (a picture just taken as avatar_byte, else avatar_url),
 * name, phone, whether the user signed in today (1 yes, 0 no) and the sign-in rank (0 when none).
 */
public class UserCenterHeaderModel {
    private String avatar_url;
    private byte[] avatar_byte;
    private String name;
    private String phone;
    private int is_sign_in_today;
    private int sign_in_rank;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public byte[] getAvatar_byte() {
        return avatar_byte;
    }

    public void setAvatar_byte(byte[] avatar_byte) {
        this.avatar_byte = avatar_byte;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIs_sign_in_today() {
        return is_sign_in_today;
    }

    public void setIs_sign_in_today(int is_sign_in_today) {
        this.is_sign_in_today = is_sign_in_today;
    }

    public int getSign_in_rank() {
        return sign_in_rank;
    }

    public void setSign_in_rank(int sign_in_rank) {
        this.sign_in_rank = sign_in_rank;
    }
}
