/*
 * Login data holder. Only name, id and token have getters, and no setters are declared. toString
 * prints every field, with country and sex first and the string fields quoted.
 */
package com.calvetec.hohempro.entity;

/**
 * 登录信息
 */
public class LoginEntity {
    private String name;
    private String avatar;
    private String id;
    private String introduction;
    private int sex;
    private int country;
    private String token;

    public String getName() {
        return name;
    }
    public String getId(){
        return id;
    }
    public String getToken(){
        return token;
    }

    @Override
    public String toString() {
        return "LoginEntity{" +
                "country=" + country +
                ", sex=" + sex +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", id='" + id + '\'' +
                ", introduction='" + introduction + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
