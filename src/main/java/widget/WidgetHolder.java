package widget;

/**
 * Holds a widget created for a view (app.utils.AppUtils.createWidget). No member of it is called.
 */
public interface WidgetHolder {
}
