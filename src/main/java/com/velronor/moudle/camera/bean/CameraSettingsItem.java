/*
 * Settings-list entry pairing a title and a checked flag with an optional bean, typically an enum
 * constant, of type T.
 */
package com.velronor.moudle.camera.bean;

/**
 * 对应的类型bean
 * @param <T> bean的类型
 */
public class CameraSettingsItem<T> {

    private int type;
    private boolean isCheck;

    private String title = "";

    private T bean;

    public CameraSettingsItem(String title){
        isCheck = false;
        this.title = title;
    }
    /**
     * The cast to T is unchecked, so no type check happens here; the title-only constructor leaves
     * the bean null.
     */
    public CameraSettingsItem(Enum bean, String title){
        isCheck = false;
        this.title = title;
        this.bean = (T) bean;
    }


    public String getTitle() {
        return title;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public Object getBean() {
        return bean;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * type is never assigned in this class, so it always prints as 0.
     */
    @Override
    public String toString() {
        return "CameraSettingsItem{" +
                "type=" + type +
                ", isCheck=" + isCheck +
                ", title='" + title + '\'' +
                '}';
    }

}
