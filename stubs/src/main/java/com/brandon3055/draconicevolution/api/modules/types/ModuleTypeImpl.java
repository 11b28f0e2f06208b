// Stand-in for Draconic Evolution's ModuleTypeImpl: a module type with its grid size and gear categories; called members only.
package com.brandon3055.draconicevolution.api.modules.types;

import java.util.Set;

import com.brandon3055.draconicevolution.api.modules.ModuleCategory;
import com.brandon3055.draconicevolution.api.modules.ModuleType;
import com.brandon3055.draconicevolution.api.modules.data.ModuleData;

public class ModuleTypeImpl<T extends ModuleData<T>> implements ModuleType<T> {
    private final String name;
    private final int width, height;
    private final Set<ModuleCategory> categories;
    private int maxInstallable = -1;

    public ModuleTypeImpl(String name, int width, int height, ModuleCategory... categories) {
        this.name = name; this.width = width; this.height = height; this.categories = Set.of(categories);
    }

    public ModuleTypeImpl<T> setMaxInstallable(int max) { this.maxInstallable = max; return this; }

    @Override public int maxInstallable() { return maxInstallable; }
}
