// Stand-in for GregTech CEu's mod class: loads the @GTAddon classes of the mod files and runs their hooks in GregTech's
// order (material registries and materials, tag prefixes, recipe types, machines, recipe capabilities, ore veins), registers
// the few items and machines of its own that add-ons name, and serves the add-ons' recipes as its dynamic data pack.
// Constructed by the host with --with gtceu. Machines do not run their recipes here (no recipe logic or multiblocks).
package com.gregtechceu.gtceu;

import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.addon.IGTAddon;
import com.gregtechceu.gtceu.api.data.chemical.material.event.MaterialEvent;
import com.gregtechceu.gtceu.api.data.chemical.material.event.MaterialRegistryEvent;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.recipe.GTRecipeSerializer;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;
import com.gregtechceu.gtceu.common.data.GTMachines;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;
import com.google.gson.JsonObject;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod("gtceu")
public final class GTCEu {
    private static final String ADDON = "Lcom/gregtechceu/gtceu/api/addon/GTAddon;";
    private static final GTRegistrate REGISTRATE = GTRegistrate.create("gtceu");
    private static final List<IGTAddon> ADDONS = new ArrayList<>();

    public static ResourceLocation id(String path) { return new ResourceLocation("gtceu", path); }

    public GTCEu() throws ReflectiveOperationException {
        for (var scan : ModList.get().getAllScanData())
            for (var annotation : scan.getAnnotations())
                if (annotation.annotationType().equals(ADDON))
                    ADDONS.add((IGTAddon) Class.forName(annotation.clazz().replace('/', '.')).getDeclaredConstructor().newInstance());
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        REGISTRATE.registerEventListeners(bus);
        // Its own parts that add-ons' recipes name: machine parts and the ball mold, and a fluid input hatch of each tier.
        for (String name : List.of("ev_machine_hull", "ev_electric_pump", "ev_emitter", "ball_casting_mold"))
            bus.addListener((RegisterEvent event) -> event.register(ForgeRegistries.Keys.ITEMS, id(name), () -> new Item(new Item.Properties())));
        for (int tier = 0; tier < GTMachines.FLUID_IMPORT_HATCH.length; tier++)
            GTMachines.FLUID_IMPORT_HATCH[tier] = REGISTRATE.machine(GTValues.VN[tier].toLowerCase(Locale.ROOT) + "_input_hatch", holder -> null).tier(tier).register();
        bus.addListener((RegisterEvent event) -> {
            for (GTRecipeType type : List.of(GTRecipeTypes.ASSEMBLER_RECIPES, GTRecipeTypes.FLUID_SOLIDFICATION_RECIPES, GTRecipeTypes.EXTRACTOR_RECIPES,
                    GTRecipeTypes.CENTRIFUGE_RECIPES, GTRecipeTypes.MIXER_RECIPES, GTRecipeTypes.CHEMICAL_BATH_RECIPES, GTRecipeTypes.MACERATOR_RECIPES))
                event.register(ForgeRegistries.Keys.RECIPE_SERIALIZERS, type.registryName, GTRecipeSerializer::new);
        });
        // The add-ons' hooks, as GregTech's start calls them; the events go to every mod's bus.
        host.Host.postModEvent(new MaterialRegistryEvent());
        host.Host.postModEvent(new MaterialEvent());
        ADDONS.forEach(IGTAddon::registerTagPrefixes);
        host.Host.postModEvent(new GTCEuAPI.RegisterEvent<>(GTRecipeType.class));
        host.Host.postModEvent(new GTCEuAPI.RegisterEvent<>(MachineDefinition.class));
        ADDONS.forEach(IGTAddon::registerRecipeCapabilities);
        ADDONS.forEach(IGTAddon::registerOreVeins);
        ADDONS.forEach(IGTAddon::initializeAddon);
        bus.addListener(GTCEu::dynamicPack);
    }

    /** The server data pack of the add-ons' recipes, made when the data is read. */
    private static void dynamicPack(AddPackFindersEvent event) {
        if (event.getPackType() != PackType.SERVER_DATA) return;
        Pack pack = Pack.m_245429_("gtceu:dynamic_data", Component.m_237113_("GregTech dynamic data"), true, RecipePack::new,
                PackType.SERVER_DATA, Pack.Position.BOTTOM, PackSource.f_10528_);
        event.addRepositorySource(output -> output.accept(pack));
    }

    /** Each recipe an add-on adds, at data/<namespace>/recipes/<path>.json; a machine recipe's type is its recipe type. */
    private static final class RecipePack extends AbstractPackResources {
        private final Map<ResourceLocation, String> files = new LinkedHashMap<>();

        RecipePack(String id) {
            super(id, true);
            for (IGTAddon addon : ADDONS) addon.addRecipes((FinishedRecipe recipe) -> {
                JsonObject json = new JsonObject();
                recipe.m_7917_(json);
                ResourceLocation serializer = ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_6637_());
                json.addProperty("type", serializer != null ? serializer.toString() : json.get("recipe_type").getAsString());
                ResourceLocation at = recipe.m_6445_();
                files.put(new ResourceLocation(at.m_135827_(), "recipes/" + at.m_135815_() + ".json"), json.toString());
            });
        }

        private static IoSupplier<InputStream> stream(String text) { return () -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)); }

        @Override
        public IoSupplier<InputStream> m_8017_(String... path) {
            return path.length == 1 && path[0].equals("pack.mcmeta") ? stream("{\"pack\":{\"pack_format\":15,\"description\":\"GregTech dynamic data\"}}") : null;
        }

        @Override
        public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation path) {
            return type == PackType.SERVER_DATA && files.containsKey(path) ? stream(files.get(path)) : null;
        }

        @Override
        public void m_8031_(PackType type, String namespace, String prefix, ResourceOutput output) {
            if (type != PackType.SERVER_DATA) return;
            files.forEach((path, text) -> {
                if (path.m_135827_().equals(namespace) && (prefix.isEmpty() || path.m_135815_().startsWith(prefix + "/"))) output.accept(path, stream(text));
            });
        }

        @Override
        public Set<String> m_5698_(PackType type) {
            return type == PackType.SERVER_DATA ? files.keySet().stream().map(ResourceLocation::m_135827_).collect(Collectors.toSet()) : Set.of();
        }

        @Override
        public void close() {}
    }
}
