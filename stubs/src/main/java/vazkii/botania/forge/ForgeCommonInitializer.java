// Stand-in for Botania's mod class: registers the cosmetic item that the suite names, as a plain item, and the three helmets. Constructed by the
// host when botania is listed as installed (--with botania).
package vazkii.botania.forge;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import vazkii.botania.common.item.equipment.armor.elementium.ElementiumHelmItem;
import vazkii.botania.common.item.equipment.armor.manasteel.ManasteelHelmItem;
import vazkii.botania.common.item.equipment.armor.terrasteel.TerrasteelHelmItem;

@Mod("botania")
public class ForgeCommonInitializer {
    public ForgeCommonInitializer() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterEvent event) -> {
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("botania", "cosmetic_black_bowtie"), () -> new Item(new Item.Properties().m_41487_(1)));
            // The three helmets that the revealing helmet recipes upgrade.
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("botania", "manasteel_helmet"), () -> new ManasteelHelmItem(new Item.Properties()));
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("botania", "terrasteel_helmet"), () -> new TerrasteelHelmItem(new Item.Properties()));
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("botania", "elementium_helmet"), () -> new ElementiumHelmItem(new Item.Properties()));
        });
    }
}
