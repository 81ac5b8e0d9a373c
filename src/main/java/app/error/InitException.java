/*
 * Checked exception that carries only a message string.
 */
package app.error;

public final class InitException extends Exception{

    private static final long serialVersionUID = 178946465L;

    public InitException(String msg) {
        super(msg);
    }
}
