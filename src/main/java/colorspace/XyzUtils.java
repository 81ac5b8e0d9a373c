package colorspace;

/**
 * CIE XYZ (D65, Y of white = 100) to an opaque sRGB colour.
 */
public final class XyzUtils {
    private static final double[][] XYZ_TO_SRGB = {
            {3.2413774792388685, -1.5376652402851851, -0.49885366846268053},
            {-0.9691452513005321, 1.8758853451067872, 0.04156585616912061},
            {0.05562093689691305, -0.20395524564742123, 1.0571799111220335}};

    private XyzUtils() {
    }

    public static int xyzToColor(float x, float y, float z) {
        int[] channels = new int[3];
        for (int i = 0; i < 3; i++) {
            double linear = (XYZ_TO_SRGB[i][0] * x + XYZ_TO_SRGB[i][1] * y + XYZ_TO_SRGB[i][2] * z) / 100.0;
            double encoded = linear <= 0.0031308 ? linear * 12.92 : 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055;
            channels[i] = (int) Math.max(0, Math.min(255, Math.round(encoded * 255.0)));
        }
        return 0xFF000000 | (channels[0] << 16) | (channels[1] << 8) | channels[2];
    }
}
