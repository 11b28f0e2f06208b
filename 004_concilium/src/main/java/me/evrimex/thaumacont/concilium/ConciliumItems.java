/*
 * The addon's item register and creative tab. The content classes register their own items here
 * (blocks, crimson gear, gems, golem parts); this class holds the foci and tools of its own. The
 * tab lists every item of the register.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ConciliumItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ThaumicConcilium.ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ThaumicConcilium.ID);
    public static final RegistryObject<Item> BLUSTERING_RING = ITEMS.register("blustering_ring", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<DrainageSyringe> DRAINAGE_SYRINGE = ITEMS.register("drainage_syringe", DrainageSyringe::new);
    public static final RegistryObject<Item> COOLING_FOCUS = ITEMS.register("focus_cooling", CoolingFocus::new);
    public static final RegistryObject<Item> TAINT_ANIMATION_FOCUS = ITEMS.register("focus_taint_animation", TaintAnimationFocus::new);
    public static final RegistryObject<Item> VIS_CONDUCTOR_FOCUS = ITEMS.register("focus_vis_conductor", VisConductorFocus::new);
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237113_("Thaumic Concilium")).m_257737_(() -> new ItemStack(CrimsonContent.ANNALES.get()))
            .m_257501_((parameters, output) -> ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()))).m_257652_());

    private ConciliumItems() {}
}
