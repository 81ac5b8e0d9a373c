package com.google.android.gms.internal.measurement;

import java.util.List;

import registry.ModuleRegistry;

/**
 * The scripts' "require" function: require(name) gives the module registered under name, or the
 * undefined value when there is none.
 */
public final class qa_2 implements ScriptFunction {
    public final ModuleRegistry registry;

    public qa_2(ModuleRegistry registry) {
        this.registry = registry;
    }

    @Override
    public m_2 call(List<m_2> arguments) {
        if (arguments.size() != 1) {
            throw new IllegalArgumentException("require takes one module name, got " + arguments.size());
        }
        m_2 module = registry.modules.get(arguments.get(0).toString());
        return module == null ? m_2.a0 : module;
    }
}
