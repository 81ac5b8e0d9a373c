/*
 * Kotlin no-argument function that calls reportFullyDrawn on the held activity on each invoke and
 * returns null.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

public final class ReportFullyDrawnFunction implements Function0 {
    public final ComponentActivity activity;

    public ReportFullyDrawnFunction(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.reportFullyDrawn();
        return null;
    }
}
