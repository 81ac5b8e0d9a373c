/*
 * Stand-in for vlayout's LinearLayoutHelper (com.alibaba.android:vlayout is not served by Maven
 * Central): the layout a home-screen section names for its items. The vlayout stand-in
 * (com.alibaba.android.vlayout.DelegateAdapter) stacks every section as a plain vertical list, so this helper
 * carries no settings.
 */
package app.layout;

public class ItemLayoutHelper {
}
