// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

/**
 * Names as measurement log lines show them: an internal event name with its public name.
 */
public final class NameFormatter {

    /** An event name, followed by its public name in brackets when it is an internal one. */
    public String formatEventName(String name) {
        if (name == null) {
            return null;
        }
        String publicName = zb.NameMapping.mapName(name, EventNames.INTERNAL_NAMES, EventNames.PUBLIC_NAMES);
        return publicName == null ? name : name + "(" + publicName + ")";
    }

    /** A parameter name; parameters are shown as they are named. */
    public String formatParamName(String name) {
        return String.valueOf(name);
    }
}
