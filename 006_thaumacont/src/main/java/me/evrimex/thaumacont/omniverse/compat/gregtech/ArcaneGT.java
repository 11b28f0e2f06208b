/*
 * GregTech addon entry point that wires the arcane content into GTCEu. register hooks every
 * listener on the mod event bus, while the IGTAddon callbacks supply the registrate, the cluster
 * tag prefix, the recipe capability, recipes and ore veins when GTCEu calls them. CLUSTER stays
 * null until registerTagPrefixes runs, so cluster() and the recipe generation in ArcaneGTRecipes
 * depend on that callback having happened first. The lookup helpers scan the registered material
 * list on every call.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.addon.GTAddon;
import com.gregtechceu.gtceu.api.addon.IGTAddon;
import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialIconType;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;

import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.transport.EssentiaConnections;

import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@GTAddon
public final class ArcaneGT implements IGTAddon {
    public static final GTRegistrate REGISTRATE = GTRegistrate.create("thaumacont_omniverse");
    public static TagPrefix CLUSTER;
    public static final MaterialIconType CLUSTER_ICON = new MaterialIconType("thaumicCluster");

    public static ResourceLocation id(final String path) {
        return ResourceLocation.fromNamespaceAndPath("thaumacont_omniverse", path);
    }

    public static void register(final IEventBus bus) {
        // The essentia connection rule is added inside enqueueWork during common setup, under a
        // fixed id with 0 as its second argument. A machine neighbor connects only when its meta
        // machine is an EssentiaHatch and is refused otherwise. Anything that isn't a machine
        // block entity gets PASS.
        bus.addListener((final FMLCommonSetupEvent event) -> event.enqueueWork(() -> EssentiaConnections.register("thaumacont_omniverse:gregtech", 0, context -> {
            final var neighborEntity = context.neighbor();
            if (neighborEntity instanceof final IMachineBlockEntity machine) {
                return machine.getMetaMachine() instanceof EssentiaHatch
                        ? EssentiaConnections.Decision.CONNECT
                        : EssentiaConnections.Decision.DISCONNECT;
            }
            return EssentiaConnections.Decision.PASS;
        })));
        ArcaneMaterials.register(bus);
        bus.addListener(RepairableToolPack::register);
        // Missing-mapping handling listens on the Forge bus, not on the mod bus passed in.
        MinecraftForge.EVENT_BUS.addListener(ArcaneMaterials::missingMappings);
        // Recipe types and machines are created in response to GTCEu's own register events, and
        // the event objects themselves are ignored.
        bus.addGenericListener(GTRecipeType.class, (final GTCEuAPI.RegisterEvent<String, GTRecipeType> ignored) -> ArcaneMachines.registerRecipeType());
        bus.addGenericListener(MachineDefinition.class, (final GTCEuAPI.RegisterEvent<ResourceLocation, MachineDefinition> ignored) -> ArcaneMachines.registerMachines());
        REGISTRATE.registerEventListeners(bus);
    }

    @Override
    public GTRegistrate getRegistrate() {
        return REGISTRATE;
    }

    @Override
    public String addonModId() {
        return "thaumacont_omniverse";
    }

    @Override
    public void registerTagPrefixes() {
        // Cluster items are generated for every material with an ORE property, with ids following
        // <material>_ore_cluster and tags under clusters/.
        CLUSTER = new TagPrefix("thaumicCluster")
                .idPattern("%s_ore_cluster")
                .defaultTagPath("clusters/%s")
                .unformattedTagPath("clusters")
                .langValue("%s Cluster")
                .materialIconType(CLUSTER_ICON)
                .unificationEnabled(true)
                .generateItem(true)
                .generationCondition(material -> material.hasProperty(PropertyKey.ORE));
        // Runs only after CLUSTER has been assigned above.
        ArcaneMaterials.reuseClusters();
    }

    @Override
    public void initializeAddon() {
    }

    public static ItemStack cluster(final String name) {
        // Linear scan in which the first material whose name matches and has ORE wins. A name
        // without such a material yields ItemStack.f_41583_ instead of null.
        for (final Material material : GTCEuAPI.materialManager.getRegisteredMaterials())
            if (material.getName().equals(name) && material.hasProperty(PropertyKey.ORE)) return ChemicalHelper.get(CLUSTER, material);
        return ItemStack.f_41583_;
    }

    public static Integer materialColor(final String name) {
        // Accepts either the bare material name or the full resource location string. Returns null
        // rather than a default colour when nothing matches, so callers must check for it.
        for (final Material material : GTCEuAPI.materialManager.getRegisteredMaterials())
            if (material.getName().equals(name) || material.getResourceLocation().toString().equals(name)) return material.getMaterialRGB();
        return null;
    }

    @Override
    public void registerRecipeCapabilities() {
        // The capability is registered under its own name before registerLookup is called.
        GTRegistries.RECIPE_CAPABILITIES.register(EssentiaFuelCapability.CAP.name, EssentiaFuelCapability.CAP);
        EssentiaFuelCapability.registerLookup();
    }

    @Override
    public void addRecipes(final Consumer<FinishedRecipe> provider) {
        ArcaneGTRecipes.generate(provider);
    }

    @Override
    public void registerOreVeins() {
        ArcaneOreVein.register();
    }
}
