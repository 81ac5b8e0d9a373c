/*
 * Holds the user record that a login returns, as Gson maps it from JSON. Each field is bound by
 * @SerializedName to the key of the same name. @Keep keeps the class and its members through code
 * shrinking, so those bindings still match the JSON. Serializable lets a whole instance be stored
 * or passed as one value.
 */
package com.velronor.net.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginEntity implements Serializable {

    /**
     * The country and sex codes are plain ints, so a key missing from the JSON leaves the value at
     * 0.
     */
    @SerializedName("country")
    private int country;
    @SerializedName("sex")
    private int sex;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;     // 登录成功后返回的用户头像名称
    @SerializedName("id")
    private String id;        //  登录成功后返回的用户id
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("token")
    private String token;     // 登录成功后返回的用户token

    /**
     * Gson can build an instance through this no-argument constructor and then fill the fields, so
     * any key absent from the JSON leaves its field at null or 0.
     */
    public LoginEntity() {
    }

    @Override
    public String toString() {
        // Lists every field and quotes the String ones, for example LoginEntity{country=0, sex=1,
        // name='a', ...}.
        return  "LoginEntity{" +
                "country=" + country +
                ", sex=" + sex +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", id='" + id + '\'' +
                ", introduction='" + introduction + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * Builds a record by hand rather than from JSON; the seven arguments are stored as given,
     * nulls included.
     */
    public LoginEntity(int country, int sex, String name, String avatar, String id, String introduction, String token) {
        this.country = country;
        this.sex = sex;
        this.name = name;
        this.avatar = avatar;
        this.id = id;
        this.introduction = introduction;
        this.token = token;
    }

    /**
     * 获取头像
     *
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 获取国家
     *
     */
    public int getCountry() {
        return country;
    }

    /**
     * 获取用户id
     *
     */
    public String getId() {
        return id;
    }

    /**
     * 获取简介
     *
     */
    public String getIntroduction() {
        return introduction;
    }

    /**
     * 获取昵称
     *
     */
    public String getName() {
        return name;
    }

    /**
     * 获取性别
     *
     */
    public int getSex() {
        return sex;
    }

    /**
     * 获取token
     *
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置头像
     *
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 设置国家
     *
     */
    public void setCountry(int country) {
        this.country = country;
    }

    /**
     * 设置id
     *
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置简介
     *
     */
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * 设置昵称
     *
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置性别
     *
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * 设置token
     *
     */
    public void setToken(String token) {
        this.token = token;
    }
}
