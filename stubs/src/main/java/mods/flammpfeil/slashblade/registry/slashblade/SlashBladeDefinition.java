// Stand-in for SlashBlade's SlashBladeDefinition: a named blade (its id and the item it is made on) in the blade registry; called members only.
package mods.flammpfeil.slashblade.registry.slashblade;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SlashBladeDefinition {
    public static final ResourceKey<Registry<SlashBladeDefinition>> REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("slashblade", "named_blades"));

    private final ResourceLocation name;
    private final Item item;

    public SlashBladeDefinition(ResourceLocation name, Item item) {
        this.name = name;
        this.item = item;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** A new stack of the blade, its state naming this definition, handed to SlashBladeRegistryEvent.Post. */
    public ItemStack getBlade() {
        ItemStack blade = new ItemStack(item);
        blade.m_41784_().m_128469_("bladeState");
        net.minecraft.nbt.CompoundTag state = new net.minecraft.nbt.CompoundTag();
        state.m_128359_("translationKey", "item." + name.m_135827_() + "." + name.m_135815_());
        blade.m_41783_().m_128365_("bladeState", state);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new mods.flammpfeil.slashblade.event.SlashBladeRegistryEvent.Post(this, blade));
        return blade;
    }
}
