/*
 * Holds a rectangle as public x, y, width and height ints and prints them.
 */
package camera.model;

import math.StringUtils;

public final class ObjectRect {
	/**
	 * 矩形框的x坐标
	 */
	public int rectX;
	/**
	 * 矩形框的y坐标
	 */
	public int rectY;
	/**
	 * 矩形框的宽
	 */
	public int rectWidth;
	/**
	 * 矩形框的高
	 */
	public int rectHeight;

	/**
	 * No field is checked, so zero or negative sizes are printed as they are.
	 */
	@Override
	public final String toString() {
		StringBuilder strB = new StringBuilder("ObjectRect{x=");
		strB.append(this.rectX);
		strB.append(", y=");
		strB.append(this.rectY);
		strB.append(", width=");
		strB.append(this.rectWidth);
		strB.append(", height=");
		return StringUtils.appendIntAndEnd(strB, this.rectHeight, '}');
	}
}
