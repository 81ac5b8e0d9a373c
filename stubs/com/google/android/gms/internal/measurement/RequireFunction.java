// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.util.List;
import java.util.concurrent.Callable;

import registry.ModuleRegistry;

/**
 * The scripts' "require" function: require(name) gives the module registered under name (a
 * module that is a Callable, such as internal.platform, gives what it answers), or the undefined
 * value when there is none.
 */
public final class RequireFunction implements ScriptFunction {
    public final ModuleRegistry registry;

    public RequireFunction(ModuleRegistry registry) {
        this.registry = registry;
    }

    @Override
    public ScriptValue call(List<ScriptValue> arguments) {
        if (arguments.size() != 1) {
            throw new IllegalArgumentException("require takes one module name, got " + arguments.size());
        }
        Object module = registry.modules.get(arguments.get(0).toString());
        if (module == null) {
            return ScriptValue.UNDEFINED;
        }
        if (module instanceof Callable) {
            try {
                return new ScriptString(String.valueOf(((Callable<?>) module).call()));
            } catch (Exception e) {
                throw new IllegalStateException("module " + arguments.get(0) + " failed", e);
            }
        }
        return (ScriptValue) module;
    }
}
