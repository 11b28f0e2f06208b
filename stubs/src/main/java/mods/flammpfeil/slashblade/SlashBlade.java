// Stand-in for SlashBlade's mod class: registers the plain blade item and reads the data packs' named blades
// (data/<ns>/slashblade/named_blades/<name>.json, "item" defaulting to slashblade:slashblade) into the world's
// registry; a named blade that SlashBladeRegistryEvent.Pre cancels is left out. Constructed with --with slashblade.
package mods.flammpfeil.slashblade;

import mods.flammpfeil.slashblade.event.SlashBladeRegistryEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod("slashblade")
public class SlashBlade {
    private static final ResourceLocation BLADE = new ResourceLocation("slashblade", "slashblade");

    /**
     * Only the plain blade item is registered here, while SlashBlade's mod class also registers
     * its other items, its entities and more.
     */
    public SlashBlade() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterEvent event) ->
                event.register(ForgeRegistries.Keys.ITEMS, BLADE, () -> new ItemSlashBlade(Tiers.IRON, 4, -2.4F, new Item.Properties().m_41487_(1))));
        MinecraftForge.EVENT_BUS.addListener((AddReloadListenerEvent event) -> event.addListener((ResourceManagerReloadListener) SlashBlade::load));
    }

    private static void load(net.minecraft.server.packs.resources.ResourceManager resources) {
        MappedRegistry<SlashBladeDefinition> blades = (MappedRegistry<SlashBladeDefinition>) RegistryAccess.BUILTIN.<SlashBladeDefinition>m_175515_(SlashBladeDefinition.REGISTRY_KEY);
        resources.m_214159_("slashblade/named_blades", id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation name = new ResourceLocation(file.m_135827_(), path.substring("slashblade/named_blades/".length(), path.length() - 5));
            ResourceKey<SlashBladeDefinition> key = ResourceKey.m_135785_(SlashBladeDefinition.REGISTRY_KEY, name);
            if (blades.m_203636_(key).isPresent()) return;
            try (var reader = resource.m_215508_()) {
                var json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                Item item = ForgeRegistries.ITEMS.getValue(json.has("item") ? new ResourceLocation(json.get("item").getAsString()) : BLADE);
                SlashBladeDefinition definition = new SlashBladeDefinition(name, item);
                if (!MinecraftForge.EVENT_BUS.post(new SlashBladeRegistryEvent.Pre(definition))) blades.register(key, definition);
            } catch (java.io.IOException | RuntimeException e) {
                System.err.println("Couldn't read named blade " + file + ": " + e);
            }
        });
    }
}
