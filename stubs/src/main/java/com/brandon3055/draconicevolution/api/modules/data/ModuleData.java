// Stand-in for Draconic Evolution's ModuleData: what installed modules of a type add up to; called members only.
package com.brandon3055.draconicevolution.api.modules.data;

import java.util.Map;

import com.brandon3055.draconicevolution.api.modules.lib.ModuleContext;
import net.minecraft.network.chat.Component;

public interface ModuleData<T extends ModuleData<T>> {
    T combine(T other);

    void addInformation(Map<Component, Component> information, ModuleContext context);
}
