// Stand-in for Draconic Evolution's ModuleHost: the modules installed in a piece of gear; called members only.
package com.brandon3055.draconicevolution.api.capability;

import com.brandon3055.draconicevolution.api.modules.ModuleType;
import com.brandon3055.draconicevolution.api.modules.data.ModuleData;

public interface ModuleHost {
    /** The installed modules of the type combined, or the fallback when none is installed. */
    <T extends ModuleData<T>> T getModuleData(ModuleType<T> type, T fallback);
}
