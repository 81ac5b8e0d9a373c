package kotlinx.coroutines;

public final class I_2 implements o1_2 {
    /**
     * Has no state. Use the shared instance INSTANCE, whose text is always Active.
     */
    public static final I_2 INSTANCE = new I_2();

    @Override
    public final String toString() {
        return "Active";
    }
}
