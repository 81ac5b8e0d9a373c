package widget;

/**
 * The container a widget is created in (app.utils.AppUtils.createWidget, supportsFeature).
 * No member of it is called.
 */
public interface WidgetHost {
}
