package androidx.appcompat.widget;

import android.view.View;

/**
 * A record of six slots filled by its maker; readers cast each slot to what that maker put in it.
 * The export dialog of template shooting uses it as its view binding: l the root layout, I the
 * dialog parent, o the close button, b the left button, a_5 the message and c the right button.
 * The permission checks read a parsed manifest from it (a_5 the application, b the activities, c
 * the services, o the declared permissions).
 */
public final class y_2 {

    public final int kind;
    public Object l;
    public Object I;
    public Object o;
    public Object b;
    public Object a_5;
    public Object c;

    public y_2(int kind) {
        this.kind = kind;
    }

    public y_2(View root, View dialogParent, View closeButton, View leftButton, View message, View rightButton) {
        this.kind = 0;
        this.l = root;
        this.I = dialogParent;
        this.o = closeButton;
        this.b = leftButton;
        this.a_5 = message;
        this.c = rightButton;
    }
}
