package dispatch;

import android.content.Context;
import android.view.View;

/**
 * One of the photo views (year, month, day) of the photo screen: it builds its own view once and
 * redraws it whenever new grouped data arrive.
 */
public abstract class ExpandableHolder {
    public final Context context;
    public final int type;
    public final View view;
    /** The grouped photos last handed in; null until the first setGroupedData. */
    public Object data;

    public ExpandableHolder(Context context, int type) {
        this.context = context;
        this.type = type;
        this.view = createView();
    }

    /** Builds the view; called once from the constructor. */
    public abstract View createView();

    /** Shows data in the view. */
    public abstract void bindData();

    public final void setGroupedData(Object data) {
        this.data = data;
        bindData();
    }
}
