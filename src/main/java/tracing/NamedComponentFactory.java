package tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;

/**
 * Factory that builds a named component with that component's own factory. Kind 1 runs the
 * construction inside a trace section carrying the component name, so start-up traces show
 * which component took the time.
 */
public final class NamedComponentFactory implements com.google.firebase.components.ComponentFactory<Object> {

    public final int kind;
    public final String name;
    public final Component<?> component;

    public NamedComponentFactory(int kind, String name, Component<?> component) {
        this.kind = kind;
        this.name = name;
        this.component = component;
    }

    @Override
    public Object create(ComponentContainer container) {
        if (kind != 1) {
            return component.getFactory().create(container);
        }
        // Trace section names are limited to 127 characters.
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
        try {
            return component.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }
}
