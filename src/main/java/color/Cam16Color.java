package color;

import com.google.android.material.color.utilities.Cam16;
import com.google.android.material.color.utilities.ViewingConditions;

/**
 * A color in the CAM16 appearance model (hue, chroma, lightness J and the CAM16-UCS coordinates),
 * read under the default sRGB viewing conditions; backed by material's Cam16.
 */
public final class Cam16Color {
    public final float hue;
    public final float chroma;
    public final float j;
    public final float jstar;
    public final float astar;
    public final float bstar;
    private final Cam16 cam;

    private Cam16Color(Cam16 cam) {
        this.cam = cam;
        this.hue = (float) cam.getHue();
        this.chroma = (float) cam.getChroma();
        this.j = (float) cam.getJ();
        this.jstar = (float) cam.getJstar();
        this.astar = (float) cam.getAstar();
        this.bstar = (float) cam.getBstar();
    }

    public static Cam16Color fromColor(int argb) {
        return new Cam16Color(Cam16.fromInt(argb));
    }

    /** The color with lightness J, chroma and hue (degrees), through its CAM16-UCS coordinates. */
    public static Cam16Color fromJch(float j, float chroma, float hue) {
        double jstar = (1.0 + 100.0 * 0.007) * j / (1.0 + 0.007 * j);
        double m = chroma * ViewingConditions.DEFAULT.getFlRoot();
        double mstar = Math.log1p(0.0228 * m) / 0.0228;
        double hueRadians = Math.toRadians(hue);
        return new Cam16Color(Cam16.fromUcs(jstar, mstar * Math.cos(hueRadians), mstar * Math.sin(hueRadians)));
    }

    /** The ARGB color seen under the given viewing conditions (the default sRGB ones only). */
    public int toColor(ViewingConditions viewing) {
        if (viewing != ViewingConditions.DEFAULT) {
            throw new IllegalArgumentException("only the default viewing conditions are supported");
        }
        return cam.toInt();
    }
}
