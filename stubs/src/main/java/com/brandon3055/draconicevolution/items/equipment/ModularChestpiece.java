// Stand-in for Draconic Evolution's modular chestpiece: modular armour whose module host combines the data of the modules
// listed by id in its stack tag ("modules"), the way the module grid installs them; called members only.
package com.brandon3055.draconicevolution.items.equipment;

import com.brandon3055.draconicevolution.api.capability.DECapabilities;
import com.brandon3055.draconicevolution.api.capability.ModuleHost;
import com.brandon3055.draconicevolution.api.modules.Module;
import com.brandon3055.draconicevolution.api.modules.ModuleType;
import com.brandon3055.draconicevolution.api.modules.data.ModuleData;
import com.brandon3055.draconicevolution.init.DEModules;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.RegistryManager;

/**
 * Extends plain Item, where the real chestpiece is an armour item.
 */
public class ModularChestpiece extends Item implements IModularArmor {
    public ModularChestpiece() { super(new Item.Properties().m_41487_(1)); }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        ModuleHost host = new ModuleHost() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ModuleData<T>> T getModuleData(ModuleType<T> type, T fallback) {
                T data = null;
                for (Tag id : stack.m_41784_().m_128437_("modules", Tag.TAG_STRING)) {
                    Module<?> module = RegistryManager.ACTIVE.getRegistry(DEModules.MODULE_KEY).getValue(new ResourceLocation(id.m_7916_()));
                    if (module == null || module.getType() != type) continue;
                    T own = (T) module.getData();
                    data = data == null ? own : data.combine(own);
                }
                return data == null ? fallback : data;
            }
        };
        // Offers only the module host capability; the real chestpiece also offers others, such as
        // its energy storage.
        return new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(net.minecraftforge.common.capabilities.Capability<T> cap, net.minecraft.core.Direction side) {
                return DECapabilities.MODULE_HOST_CAPABILITY.orEmpty(cap, LazyOptional.of(() -> host));
            }
        };
    }
}
