/*
 * Mutable holder for four public float reshape amounts, each starting at 0; toString prints all
 * four by name.
 */
package app.beauty;

public final class ReshapeParam {
    public float eyesLarge = 0.0f;
    public float faceThin = 0.0f;
    public float faceSharp = 0.0f;
    public float chinChange = 0.0f;

    @Override
    public final String toString() {
        return "ReshapeParam{eyesLarge=" + this.eyesLarge + ", faceThin=" + this.faceThin + ", faceSharp=" + this.faceSharp + ", chinChange=" + this.chinChange + '}';
    }
}
