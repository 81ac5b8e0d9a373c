package c8;

/**
 * Something registered to hear parsed push messages.
 */
public interface I_2 {
}
