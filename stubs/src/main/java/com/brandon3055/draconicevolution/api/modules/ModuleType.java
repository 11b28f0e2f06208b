// Stand-in for Draconic Evolution's ModuleType: a kind of module and how many may be installed; called members only.
package com.brandon3055.draconicevolution.api.modules;

import com.brandon3055.draconicevolution.api.modules.data.ModuleData;

public interface ModuleType<T extends ModuleData<T>> {
    int maxInstallable();
}
