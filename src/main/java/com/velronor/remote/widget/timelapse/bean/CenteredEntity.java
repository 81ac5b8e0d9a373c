/*
 * Holds one centred list entry: a type flag (TYPE_TEXT or TYPE_IMAGE) plus either literal text or
 * a string resource id, all settable after construction. getText(Context) resolves the display
 * string, and literal text takes precedence over the resource.
 */
package com.velronor.remote.widget.timelapse.bean;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class CenteredEntity {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    private int type;
    private String text;
    private int resId;

    public CenteredEntity(int type){
        this.type = type;
    }
    public CenteredEntity(int type,int resId){
        this.type = type;
        this.resId = resId;
    }
    public CenteredEntity(int type,String text){
        this.type = type;
        this.text = text;
    }
    public static CenteredEntity createTextCenteredEntity(){
        // Goes through the resource-id constructor with 0, so text stays null and getText(Context)
        // returns null until text or a non-zero id is set.
        return new CenteredEntity(TYPE_TEXT, 0);
    }
    public static CenteredEntity createTextCenteredEntity(String text){
        return new CenteredEntity(TYPE_TEXT,text);
    }

    public int getResId() {
        return resId;
    }
    public int getType() {
        return type;
    }
    public String getText() {
        return text;
    }
    /**
     * A resId of 0 counts as unset, so with neither field set the result is null.
     */
    public String getText(Context context) {
        if (text != null) {
            return text;
        } else if (resId != 0){
            return context.getString(resId);
        } else return null;
    }

    public void setType(int type) {
        this.type = type;
    }
    public void setResId(int resId) {
        this.resId = resId;
    }
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "CenteredEntity{" +
                "type=" + type +
                ", resId=" + resId +
                ", text='" + text + '\'' +
                '}';
    }
}
