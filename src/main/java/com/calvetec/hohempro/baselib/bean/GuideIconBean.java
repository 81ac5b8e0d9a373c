/*
 * Immutable description of one guide icon: a position, an int resource, an offset and the arrow
 * direction as an ARROWDIRECTION value. Every field is set once in the constructor and only read
 * through getters afterwards. Only toString combines them, for logging.
 */
package com.calvetec.hohempro.baselib.bean;

public class GuideIconBean {

    private int x;
    private int y;
    private int posDelta;
    private ARROWDIRECTION layoutArrow;
    private int resStr;

    /**
     * 指出箭头放置的位置
     */
    public enum ARROWDIRECTION {
        DOWN, UP, LEFT, RIGHT
    }

    /**
     * Parameters come in a different order from the fields: resStr is third and posDelta fourth.
     */
    public GuideIconBean(int x, int y, int resStr, int posDelta, ARROWDIRECTION layoutArrow) {
        this.x = x;
        this.y = y;
        this.resStr = resStr;
        this.posDelta = posDelta;
        this.layoutArrow = layoutArrow;
    }

    public int getPosDelta() {
        return posDelta;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public ARROWDIRECTION getLayoutArrow() {
        return layoutArrow;
    }


    public int getResStr() {
        return resStr;
    }

    @Override
    public String toString() {
        return "GuideIconBean{"
                + "x=" + x
                + ", y=" + y
                + ", resStr=" + resStr
                + ", posDelta=" + posDelta
                + ", layoutArrow=" + layoutArrow
                + '}';
    }
}
