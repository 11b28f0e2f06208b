// Stand-in for Draconic Evolution's ModuleItem: the item form of a module; called members only.
package com.brandon3055.draconicevolution.api.modules.items;

import java.util.function.Supplier;

import com.brandon3055.draconicevolution.api.modules.Module;
import net.minecraft.world.item.Item;

public class ModuleItem<T> extends Item {
    private final Supplier<Module<?>> module;

    public ModuleItem(Supplier<Module<?>> module) { super(new Item.Properties()); this.module = module; }

    public Module<?> getModule() { return module.get(); }
}
