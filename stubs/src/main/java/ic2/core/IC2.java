// Stand-in for IndustrialCraft 2's mod class: registers the IC2 blocks and items that the suite's code and data name
// (the MFSU with its tile, the energy crystal, the forge hammer, and plain items for the rest), and lets electric
// armour absorb hits. Constructed by the host when ic2 is listed as installed (--with ic2).
package ic2.core;

import ic2.core.item.ItemBattery;
import ic2.core.item.armor.ItemArmorElectric;
import ic2.core.ref.Ic2Blocks;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod("ic2")
public class IC2 {
    /** Items with no behaviour of their own here: materials, and the machines that the aspect data names. */
    static final List<String> PLAIN = List.of("uranium_238", "small_uranium_235", "small_tin_dust", "small_iron_dust", "tin_dust",
            "uranium_ore", "iridium_ore", "resin", "uu_matter", "generator", "water_generator", "solar_generator",
            "wind_generator", "batbox", "cesu", "mfe", "iron_furnace", "electric_furnace", "macerator", "extractor", "compressor",
            "iron_fence", "reinforced_glass");

    public IC2() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::register);
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent event) ->
                event.setAmount(ItemArmorElectric.damageArmor(event.getEntity(), event.getSource(), event.getAmount())));
    }

    private void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.BLOCKS, id("mfsu"), () -> Ic2Blocks.MFSU);
        event.register(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, id("mfsu"), () -> Ic2Blocks.MFSU_TILE);
        event.register(ForgeRegistries.Keys.ITEMS, id("mfsu"), () -> new BlockItem(Ic2Blocks.MFSU, new Item.Properties()));
        event.register(ForgeRegistries.Keys.ITEMS, id("energy_crystal"), () -> new ItemBattery(1_000_000D, 2048D, 3));
        event.register(ForgeRegistries.Keys.ITEMS, id("forge_hammer"), () -> new Item(new Item.Properties().m_41503_(80)));
        for (String path : PLAIN) event.register(ForgeRegistries.Keys.ITEMS, id(path), () -> new Item(new Item.Properties()));
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("ic2", path);
    }
}
