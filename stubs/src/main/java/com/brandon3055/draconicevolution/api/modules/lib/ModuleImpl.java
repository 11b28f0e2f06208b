// Stand-in for Draconic Evolution's ModuleImpl: a module of a type and tier whose data is made from it; called members only.
package com.brandon3055.draconicevolution.api.modules.lib;

import java.util.function.Function;

import com.brandon3055.brandonscore.api.TechLevel;
import com.brandon3055.draconicevolution.api.modules.Module;
import com.brandon3055.draconicevolution.api.modules.ModuleType;
import com.brandon3055.draconicevolution.api.modules.data.ModuleData;

public class ModuleImpl<T extends ModuleData<T>> implements Module<T> {
    private final ModuleType<T> type;
    private final TechLevel level;
    private final T data;

    public ModuleImpl(ModuleType<T> type, TechLevel level, Function<Module<T>, T> data) {
        this.type = type; this.level = level; this.data = data.apply(this);
    }

    @Override public ModuleType<T> getType() { return type; }
    @Override public TechLevel getModuleTechLevel() { return level; }
    @Override public T getData() { return data; }
}
