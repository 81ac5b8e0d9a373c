/*
 * Mutable holder of an orientation type plus lock and fullscreen flags.
 */
package orientation;

import com.calvetec.hohempro.baselib.Imp.OrientationType;

public final class OrientationSettings {
    public OrientationType orientation;
    public boolean locked;
    public boolean fullscreen;
}
