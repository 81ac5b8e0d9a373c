package intents;

import android.content.Intent;

/**
 * Chains settings intents: the second intent rides in the deepest intent of the first under
 * "sub_intent_key", so a starter can fall back to it when the first cannot be opened.
 */
public final class IntentChain {
    private IntentChain() {
    }

    /** Either intent may be null; with one of them null the other is returned as it is. */
    public static Intent combine(Intent mainIntent, Intent subIntent) {
        if (mainIntent == null) {
            return subIntent;
        }
        if (subIntent == null) {
            return mainIntent;
        }
        Intent deepest = mainIntent;
        Intent next = deepest.getParcelableExtra("sub_intent_key");
        while (next != null) {
            deepest = next;
            next = deepest.getParcelableExtra("sub_intent_key");
        }
        deepest.putExtra("sub_intent_key", subIntent);
        return mainIntent;
    }
}
