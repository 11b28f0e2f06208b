// Stand-in for Draconic Evolution's Module: an installable module of a type and tier with its data; called members only.
package com.brandon3055.draconicevolution.api.modules;

import com.brandon3055.brandonscore.api.TechLevel;
import com.brandon3055.draconicevolution.api.modules.data.ModuleData;

public interface Module<T extends ModuleData<T>> {
    ModuleType<T> getType();

    TechLevel getModuleTechLevel();

    T getData();
}
