package com.calvetec.hohempro.entity;

import android.content.Context;

import com.calvetec.hohempro.R;

/**
 * A normal row of the support list: title, two lines of content, a left icon and the right arrow.
 * The click handler tells rows apart by their title text.
 */
public class NormalSupportInfoEntity extends SupportInfoEntity {
    /** Icon of the telephone-hotline row. */
    private static final int ICON_HOTLINE = 2131755307;

    private final String title;
    private final String content1;
    private final String content2;
    private final int resIconLeft;
    private final int resIconRight;

    /** A row whose texts are string resources. */
    public NormalSupportInfoEntity(Context context, int titleRes, int content1Res, int content2Res, int resIconLeft) {
        this(context.getString(titleRes), context.getString(content1Res), context.getString(content2Res), resIconLeft);
    }

    /** The telephone-hotline row: title, phone number and working hours. */
    public NormalSupportInfoEntity(String title, String content1, String content2) {
        this(title, content1, content2, ICON_HOTLINE);
    }

    private NormalSupportInfoEntity(String title, String content1, String content2, int resIconLeft) {
        super(TYPE_NORMAL);
        this.title = title;
        this.content1 = content1;
        this.content2 = content2;
        this.resIconLeft = resIconLeft;
        this.resIconRight = R.mipmap.ic_arrow_right;
    }

    public String getTitle() {
        return title;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public int getResIconLeft() {
        return resIconLeft;
    }

    public int getResIconRight() {
        return resIconRight;
    }
}
