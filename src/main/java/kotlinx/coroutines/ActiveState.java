package kotlinx.coroutines;

public final class ActiveState implements IncompleteState {
    /**
     * Has no state. Use the shared instance INSTANCE, whose text is always Active.
     */
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public final String toString() {
        return "Active";
    }
}
