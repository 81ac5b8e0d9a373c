/*
 * Parses a color state list XML resource into a ColorStateList. createFromXml skips to the first
 * start tag and hands it to inflate. inflate reads each item under the selector into parallel
 * state-spec and color arrays. An item's color comes from its attribute directly or, when that
 * names another color-list resource, from that list's default color through a recursive
 * createFromXml call. An optional alpha multiplier and L* target then adjust the color; the L*
 * case searches CAM16 chroma and lightness for a color of the same hue.
 */
package app.dispatch;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.R;

import color.Cam16Color;
import com.google.android.material.color.utilities.ViewingConditions;

import java.io.IOException;
import java.lang.reflect.Array;

import androidx.core.math.MathUtils;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
    /**
     * Holds one reusable TypedValue per thread, so resolving each item's color reference does not
     * allocate; it is created lazily on first use in inflate.
     */
    public static final ThreadLocal colorCache = new ThreadLocal();


    public static ColorStateList createFromXml(Resources resources, XmlResourceParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        int type;
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // Advances through parser events until a start tag (XmlPullParser event 2) or the end of
        // the document (event 1); reaching the end first means the resource has no root element.
        do {
            type = parser.next();
            if (type == 2) {
                break;
            }
        } while (type != 1);
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        return inflate(resources, parser, attrs, theme);
    }

    public static ColorStateList inflate(Resources resources, XmlResourceParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        int color;
        float lstar;
        String name = parser.getName();
        // Only a selector root is accepted; any other root tag fails with the parser's position in
        // the message.
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Items are expected one level below the selector; the loop ends at end of document or at
        // an end tag shallower than that level, which is the selector's own closing tag.
        int depth = parser.getDepth() + 1;
        // Both arrays start with room for 20 items and grow further down; index counts the items
        // stored so far.
        int[][] stateSpecs = new int[20][];
        int[] colors = new int[20];
        int index = 0;
        while (true) {
            int type = parser.next();
            if (type == 1) {
                break;
            }
            int innerDepth = parser.getDepth();
            if (innerDepth < depth && type == 3) {
                break;
            }
            // Only item start tags at item depth are read; other tags and anything nested deeper
            // are skipped without error.
            if (type == 2 && innerDepth <= depth && parser.getName().equals("item")) {
                TypedArray a;
                // Without a theme, theme attribute references in the item cannot be resolved, so a
                // plain attribute lookup is used.
                if (theme == null) {
                    a = resources.obtainAttributes(attrs, R.styleable.ColorStateListItem);
                } else {
                    a = theme.obtainStyledAttributes(attrs, R.styleable.ColorStateListItem, 0, 0);
                }
                int colorResId = a.getResourceId(R.styleable.ColorStateListItem_android_color, -1);
                // When the color attribute refers to a resource, the type of its resolved value
                // decides how to read it: a type in the color-int range is read directly, and
                // anything else is tried as a nested color state list XML file.
                if (colorResId != -1) {
                    TypedValue typedValue = (TypedValue) colorCache.get();
                    if (typedValue == null) {
                        typedValue = new TypedValue();
                        colorCache.set(typedValue);
                    }
                    resources.getValue(colorResId, typedValue, true);
                    boolean isColor = typedValue.type >= 28 && typedValue.type <= 31;
                    if (isColor) {
                        color = a.getColor(R.styleable.ColorStateListItem_android_color, -65281);
                    } else {
                        try {
                            XmlResourceParser nestedParser = resources.getXml(colorResId);
                            try {
                                // Parses the referenced list recursively and uses only its default
                                // color for this item.
                                ColorStateList csl = createFromXml(resources, nestedParser, theme);
                                color = csl.getDefaultColor();
                            } finally {
                                // The nested parser is closed even when parsing throws.
                                nestedParser.close();
                            }
                        } catch (Exception e) {
                            color = a.getColor(R.styleable.ColorStateListItem_android_color, -65281);
                        }
                    }
                } else {
                    color = a.getColor(R.styleable.ColorStateListItem_android_color, -65281);
                }
                // android:alpha wins over the app alpha attribute; with neither set the multiplier
                // is 1, which leaves the color's alpha unchanged.
                float alpha = a.hasValue(R.styleable.ColorStateListItem_android_alpha) ? a.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f) : a.hasValue(R.styleable.ColorStateListItem_alpha) ? a.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f) : 1.0f;
                // From API 31 the framework lStar attribute is preferred over the app one; -1
                // marks it as unset, and only values from 0 to 100 later count as set.
                if (Build.VERSION.SDK_INT >= 31) {
                    lstar = a.hasValue(R.styleable.ColorStateListItem_android_lStar) ? a.getFloat(R.styleable.ColorStateListItem_android_lStar, -1.0f) : a.getFloat(R.styleable.ColorStateListItem_lStar, -1.0f);
                } else {
                    lstar = a.getFloat(R.styleable.ColorStateListItem_lStar, -1.0f);
                }
                // Recycled before the state attributes are read, since those come from the raw
                // AttributeSet and not from the TypedArray.
                a.recycle();
                int attrCount = 0;
                // Builds the state spec from every attribute other than color, alpha and lStar. A
                // true value stores the attribute id and a false one its negation, which
                // ColorStateList treats as a required or an excluded state. An item with no such
                // attributes gets an empty spec, which matches any state; because ColorStateList
                // takes the first matching spec, items are tried in document order.
                int[] attrs2 = new int[attrs.getAttributeCount()];
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    int attr = attrs.getAttributeNameResource(i);
                    if (attr != android.R.attr.color && attr != android.R.attr.alpha && attr != R.attr.alpha && attr != R.attr.lStar) {
                        int i2 = attrCount + 1;
                        boolean hasValue = attrs.getAttributeBooleanValue(i, false);
                        attrs2[attrCount] = hasValue ? attr : -attr;
                        attrCount = i2;
                    }
                }
                int[] stateSet = StateSet.trimStateSet(attrs2, attrCount);
                boolean didSetLstar = lstar >= 0.0f && lstar <= 100.0f;
                if (alpha != 1.0f || didSetLstar) {
                    // Alpha is scaled and rounded: an opaque color with alpha 0.5 gives 255 × 0.5
                    // + 0.5 = 128. The clamp keeps multipliers above 1 from exceeding 255.
                    int alphaInt = MathUtils.clamp((int) (Color.alpha(color) * alpha + 0.5f), 0, 255);

                    if (didSetLstar) {
                        int initialChroma;
                        Cam16Color cam16 = Cam16Color.fromColor(color);
                        ViewingConditions viewing = ViewingConditions.DEFAULT;
                        // Near-gray colors, and targets that round to 0 or 100, skip the search
                        // and take the gray of that L* from lstarToRgb.
                        if (cam16.chroma < 1.0d || Math.round(lstar) <= 0.0d || Math.round(lstar) >= 100.0d) {
                            initialChroma = ColorUtils.lstarToRgb(lstar);
                        } else {
                            // The hue is clamped to 0–360 and then held fixed; only chroma and
                            // lightness are searched.
                            float newHue = cam16.hue < 0.0f ? 0.0f : Math.min(360.0f, cam16.hue);
                            float chromaUpperBound = cam16.chroma;
                            float chromaLowerBound = 0.0f;
                            // The first outer pass tries the original chroma. Only if no match is
                            // found there does it bisect chroma between 0 and that value, raising
                            // the lower bound after each match and lowering the upper bound after
                            // each miss, until the bounds are less than 0.4 apart. Example: chroma
                            // 40 fails, so 20 is tried; a match there moves the range to 20–40 and
                            // tries 30.
                            float chromaMidPoint = chromaUpperBound;
                            Cam16Color solution = null;
                            boolean bSearchingPeak = true;
                            // binary search over chroma, each step searching lightness for a matching L*
                            while (Math.abs(chromaLowerBound - chromaUpperBound) >= 0.4f) {
                                float leastMaxDelta = 1000.0f;
                                float lstarLeftBound = 0.0f;
                                float lstarRightBound = 100.0f;
                                float chromaRating = 1000.0f;
                                Cam16Color foundSolution = null;
                                // Inner bisection over CAM16 lightness J from 0 to 100 until the
                                // interval is within 0.01, moving toward the target by comparing
                                // the candidate's measured L*.
                                while (Math.abs(lstarLeftBound - lstarRightBound) > 0.01f) {
                                    float lstarMidPoint = ((lstarRightBound - lstarLeftBound) / 2.0f) + lstarLeftBound;
                                    int tempArgb = Cam16Color.fromJch(lstarMidPoint, chromaMidPoint, newHue).toColor(ViewingConditions.DEFAULT);
                                    // Measures the candidate's CIE L* from its sRGB. Linearized
                                    // channels (0–100) weighted by the luminance row give Y in
                                    // 0–1, and then the piecewise L* formula applies; pure white
                                    // gives Y = 1 and L* = 116 − 16 = 100.
                                    float red = ColorUtils.linearizeChannel(Color.red(tempArgb));
                                    float green = ColorUtils.linearizeChannel(Color.green(tempArgb));
                                    float blue = ColorUtils.linearizeChannel(Color.blue(tempArgb));
                                    float[] luminanceRow = ColorUtils.rgbToXyzMatrix[1];
                                    float luminance = (blue * luminanceRow[2] + (green * luminanceRow[1] + red * luminanceRow[0])) / 100.0f;
                                    float tempLstar;
                                    if (luminance <= 0.008856452f) {
                                        tempLstar = luminance * 903.2963f;
                                    } else {
                                        tempLstar = (float) Math.cbrt(luminance) * 116.0f - 16.0f;
                                    }
                                    float deltaLstar = Math.abs(lstar - tempLstar);
                                    // A candidate within 0.2 of the target L* is accepted only if,
                                    // re-expressed at the fixed hue, its CAM16-UCS distance
                                    // 1.41·ΔE^0.63 is at most 1, so the sRGB round trip has not
                                    // moved it far from that hue. A later accepted candidate
                                    // replaces an earlier one.
                                    if (deltaLstar < 0.2f) {
                                        Cam16Color camAttempt = Cam16Color.fromColor(tempArgb);
                                        Cam16Color projectedCam16 = Cam16Color.fromJch(camAttempt.j, camAttempt.chroma, newHue);
                                        float deltaJ = camAttempt.jstar - projectedCam16.jstar;
                                        float deltaA = camAttempt.astar - projectedCam16.astar;
                                        float deltaB = camAttempt.bstar - projectedCam16.bstar;
                                        float deltaCam16 = (float) (Math.pow(Math.sqrt(deltaB * deltaB + (deltaA * deltaA + deltaJ * deltaJ)), 0.63d) * 1.41d);
                                        if (deltaCam16 <= 1.0f) {
                                            chromaRating = deltaCam16;
                                            foundSolution = camAttempt;
                                            leastMaxDelta = deltaLstar;
                                        }
                                    }
                                    // Stops early only on an exact match in both L* and hue
                                    // distance.
                                    if (leastMaxDelta == 0.0f && chromaRating == 0.0f) {
                                        break;
                                    }
                                    if (tempLstar < lstar) {
                                        lstarLeftBound = lstarMidPoint;
                                    } else {
                                        lstarRightBound = lstarMidPoint;
                                    }
                                }
                                if (bSearchingPeak) {
                                    if (foundSolution != null) {
                                        solution = foundSolution;
                                        break;
                                    }
                                    chromaMidPoint = ((chromaUpperBound - chromaLowerBound) / 2.0f) + chromaLowerBound;
                                    bSearchingPeak = false;
                                } else {
                                    if (foundSolution == null) {
                                        chromaUpperBound = chromaMidPoint;
                                    } else {
                                        solution = foundSolution;
                                        chromaLowerBound = chromaMidPoint;
                                    }
                                    chromaMidPoint = ((chromaUpperBound - chromaLowerBound) / 2.0f) + chromaLowerBound;
                                }
                            }
                            // When no chroma produced an acceptable candidate, the color falls
                            // back to the gray of the target L*.
                            if (solution == null) {
                                initialChroma = ColorUtils.lstarToRgb(lstar);
                            } else {
                                initialChroma = solution.toColor(viewing);
                            }
                        }
                        color = initialChroma;
                    }
                    // Replaces only the alpha byte and keeps the RGB, which may have been adjusted
                    // for L*; when alpha is 1 and L* is unset this block is skipped and the color
                    // is stored untouched.
                    color = (color & 16777215) | (alphaInt << 24);
                }
                // Grows the color array when it is full: with the initial 20 slots, the first
                // growth happens at index 20 and doubles the size to 40.
                if (index + 1 > colors.length) {
                    int[] newColors = new int[index <= 4 ? 8 : index * 2];
                    System.arraycopy(colors, 0, newColors, 0, index);
                    colors = newColors;
                }
                colors[index] = color;
                if (index + 1 > stateSpecs.length) {
                    // Grows the spec array the same way; Array.newInstance keeps the int[]
                    // component type, so the cast back to int[][] holds.
                    Object newStateSpecs = Array.newInstance(stateSpecs.getClass().getComponentType(), index <= 4 ? 8 : index * 2);
                    System.arraycopy(stateSpecs, 0, newStateSpecs, 0, index);
                    stateSpecs = (int[][]) newStateSpecs;
                }
                stateSpecs[index] = stateSet;
                index++;
            }
        }
        // Copies out exactly index entries, so the ColorStateList gets arrays without unused
        // slots; an empty selector yields empty arrays.
        int[] colorArray = new int[index];
        int[][] stateSpecArray = new int[index][];
        System.arraycopy(colors, 0, colorArray, 0, index);
        System.arraycopy(stateSpecs, 0, stateSpecArray, 0, index);
        return new ColorStateList(stateSpecArray, colorArray);
    }
}
