/*
 * Holds a signed-in user's profile and session token as plain string fields, with Lombok
 * generating the getters and setters. It also derives display forms of the phone number and of the
 * real-name verification state, and serializes itself to JSON with Gson. It can be flattened into
 * an Android Parcel and rebuilt through CREATOR, which must read the fields in exactly the order
 * writeToParcel writes them. fake() produces a placeholder instance marked by a sentinel user ID.
 */
package com.alvebex.park.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvebex.core.Certificate;
import com.google.gson.Gson;

import lombok.Getter;
import lombok.Setter;
import unnamed.CommonUtil;

/** 用户实体 */
@Getter
@Setter
public class User implements Certificate, Parcelable {

    /** 实名认证申请(等待审核) */
    public static final String SMRZJD_2 = "2";
    /** 实名认证审核结果(不通过) */
    public static final String SMRZJD_3 = "3";
    /** 实名认证审核结果(通过) */
    public static final String SMRZJD_1 = "1";
    /** 实名认证(未认证) */
    public static final String SMRZJD_0 = "0";




    private static final long serialVersionUID = 2051879631247520040L;

    /** 假用户的用户ID，见 {@link #fake()} */
    public static final String JF_FAKE_USER_ID = "__JF_FAKE_USER_ID__";

    /**
     * Every field is a String, including flags and timestamps, so each travels through the Parcel
     * as one readString/writeString and starts out null.
     */
    private String userId;
    private String password;
    private String address;
    private String avatarUrl;
    private String createTime;
    private String name;
    private String nickName;
    private String personCard;
    private String phoneNum;
    private String registType;
    private String remark;
    private String sex;
    private String smrzBz;
    private String smrzFs;
    private String updateTime;
    private String etcFree;
    /**
     * Holds one of the SMRZJD_ codes, which getSmrzJdStr turns into a label.
     */
    private String smrzJd;
    private String userCreateTime;
    private String wxFree;
    private String zfbFree;
    private String token;

    /**
     * Returns everything after the first seven characters, which is the last four digits of an
     * 11-digit number: 13812345678 gives 5678. phoneNum must be non-null and at least 7 characters
     * long, or substring throws.
     */
    public String getLast4PhoneNum() {
        return phoneNum.substring(7);
    }

    /**
     * Masks the middle four digits, so 13812345678 gives 138****5678. It has the same
     * preconditions as getLast4PhoneNum, and a number shorter than 7 characters makes substring
     * throw.
     */
    public String getSafetyPhoneNum() {
        return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
    }

    /**
     * Gson writes the instance fields and leaves out static members such as the SMRZJD_ constants
     * and CREATOR, so the output carries only the profile values.
     */
    public String toJSON() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Maps the verification code to its display label. A null or unrecognized code yields an empty
     * string rather than an error.
     */
    public String getSmrzJdStr() {
        if (SMRZJD_0.equals(smrzJd)) {
            return "未认证";
        } else if (SMRZJD_1.equals(smrzJd)) {
            return "已认证";
        } else if (SMRZJD_2.equals(smrzJd)) {
            return "认证中";
        } else if (SMRZJD_3.equals(smrzJd)) {
            return "认证失败";
        }
        return "";
    }

    @Override
    public String toString() {
        // Each appendField call receives a field value, its closing quote and the label of the
        // next field, so the labels run one step ahead of the values. token, the last field, is
        // closed by hand on the final line.
        final StringBuilder sb = CommonUtil.newStringBuilder("User{userId='");
        CommonUtil.appendField(sb, userId, '\'', ", password='");
        CommonUtil.appendField(sb, password, '\'', ", address='");
        CommonUtil.appendField(sb, address, '\'', ", avatarUrl='");
        CommonUtil.appendField(sb, avatarUrl, '\'', ", createTime='");
        CommonUtil.appendField(sb, createTime, '\'', ", name='");
        CommonUtil.appendField(sb, name, '\'', ", nickName='");
        CommonUtil.appendField(sb, nickName, '\'', ", personCard='");
        CommonUtil.appendField(sb, personCard, '\'', ", phoneNum='");
        CommonUtil.appendField(sb, phoneNum, '\'', ", registType='");
        CommonUtil.appendField(sb, registType, '\'', ", remark='");
        CommonUtil.appendField(sb, remark, '\'', ", sex='");
        CommonUtil.appendField(sb, sex, '\'', ", smrzBz='");
        CommonUtil.appendField(sb, smrzBz, '\'', ", smrzFs='");
        CommonUtil.appendField(sb, smrzFs, '\'', ", updateTime='");
        CommonUtil.appendField(sb, updateTime, '\'', ", etcFree='");
        CommonUtil.appendField(sb, etcFree, '\'', ", smrzJd='");
        CommonUtil.appendField(sb, smrzJd, '\'', ", userCreateTime='");
        CommonUtil.appendField(sb, userCreateTime, '\'', ", wxFree='");
        CommonUtil.appendField(sb, wxFree, '\'', ", zfbFree='");
        CommonUtil.appendField(sb, zfbFree, '\'', ", token='");
        return sb.append(token).append('\'').append('}').toString();
    }

    /**
     * Only userId is set, to JF_FAKE_USER_ID, so callers can recognize the placeholder by that ID.
     * Every other field stays null, so the phone-number helpers throw on this instance.
     */
    public static Certificate fake() {
        User fakeUser = new User();
        fakeUser.setUserId(JF_FAKE_USER_ID);
        return fakeUser;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {

        @Override
        public User createFromParcel(final Parcel source) {
            User user = new User();
            user.userId = source.readString();
            user.password = source.readString();
            user.address = source.readString();
            user.avatarUrl = source.readString();
            user.createTime = source.readString();
            user.name = source.readString();
            user.nickName = source.readString();
            user.personCard = source.readString();
            user.phoneNum = source.readString();
            user.registType = source.readString();
            user.remark = source.readString();
            user.sex = source.readString();
            user.smrzBz = source.readString();
            user.smrzFs = source.readString();
            user.updateTime = source.readString();
            user.etcFree = source.readString();
            user.smrzJd = source.readString();
            user.userCreateTime = source.readString();
            user.wxFree = source.readString();
            user.zfbFree = source.readString();
            user.token = source.readString();
            return user;
        }

        @Override
        public User[] newArray(final int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(userId);
        dest.writeString(password);
        dest.writeString(address);
        dest.writeString(avatarUrl);
        dest.writeString(createTime);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(personCard);
        dest.writeString(phoneNum);
        dest.writeString(registType);
        dest.writeString(remark);
        dest.writeString(sex);
        dest.writeString(smrzBz);
        dest.writeString(smrzFs);
        dest.writeString(updateTime);
        dest.writeString(etcFree);
        dest.writeString(smrzJd);
        dest.writeString(userCreateTime);
        dest.writeString(wxFree);
        dest.writeString(zfbFree);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
