package com.calvetec.hohempro.http.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The envelope every API answer comes in: a status code, the server's message and the payload. */
@Keep
public class ResponseResult {

    private int code;

    @SerializedName(value = "message", alternate = {"msg"})
    private String message;

    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
