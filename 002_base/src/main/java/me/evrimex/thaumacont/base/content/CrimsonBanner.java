/*
 * The crimson cult's banner design: a banner pattern of the cult's sigil, registered as
 * "thaumacontinuum:crimson", shown in the creative tab on a red banner bordered in black (item).
 * register attaches the pattern register to the mod bus.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class CrimsonBanner {
    private static final DeferredRegister<BannerPattern> PATTERNS = DeferredRegister.create(Registries.f_256969_, "thaumacontinuum");
    public static final RegistryObject<BannerPattern> PATTERN = PATTERNS.register("crimson", () -> new BannerPattern("tc_crimson"));

    private CrimsonBanner() {}

    public static void register(IEventBus bus) {
        PATTERNS.register(bus);
    }

    /** A red banner carrying the sigil in black inside a black border. */
    public static ItemStack item() {
        var banner = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "red_banner"));
        ItemStack stack = new ItemStack(banner);
        ListTag patterns = new ListTag();
        for (String hash : new String[] {"tc_crimson", "bo"}) {
            CompoundTag layer = new CompoundTag();
            layer.m_128359_("Pattern", hash);
            layer.m_128405_("Color", DyeColor.BLACK.m_41060_());
            patterns.add(layer);
        }
        CompoundTag entity = new CompoundTag();
        entity.m_128365_("Patterns", patterns);
        stack.m_41700_("BlockEntityTag", entity);
        stack.m_41714_(Component.m_237115_("item.thaumacontinuum.crimson_banner"));
        return stack;
    }
}
