/*
 * Defines fifteen secret bee species under one genus and registers each one through Forestry's
 * apiculture API. genetics() declares the genus taxon. register() then walks the SPECIES table in
 * order and creates each species under that genus, choosing its climate from its name. It hands
 * genome building to genome() and drop setup to products(). genome() starts from the shared
 * defaults in base() and overrides chromosomes per name, while products() attaches comb and
 * specialty drops, looking items up through stack(). The species name is the one key that ties the
 * table, the genome switch, the climate choice and the product tables together.
 */
package me.evrimex.thaumacont.futures.compat.bees;

import forestry.api.IForestryApi;
import forestry.api.core.HumidityType;
import forestry.api.core.TemperatureType;
import forestry.api.genetics.alleles.BeeChromosomes;
import forestry.api.genetics.alleles.ForestryAlleles;
import forestry.api.plugin.IApicultureRegistration;
import forestry.api.plugin.IBeeSpeciesBuilder;
import forestry.api.plugin.IGeneticRegistration;
import forestry.api.plugin.IGenomeBuilder;

import java.util.Set;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ThaumicBeeSpecies {

    /**
     * Genus name shared by the taxon defined in genetics() and by every species created in
     * register(), so both sides always refer to the same genus.
     */
    private static final String GENUS = "thaumacont_omniverse_thaumic";

    private ThaumicBeeSpecies() {}

    /**
     * Prefixes the path with "bee_thaumic_" before handing it to MagicBeesPlugin.key, so "air"
     * becomes key("bee_thaumic_air").
     */
    public static ResourceLocation id(String path) { return MagicBeesPlugin.key("bee_thaumic_" + path); }

    /**
     * Declares GENUS as a taxon under "apidae"; every species that register() creates names this
     * genus.
     */
    public static void genetics(IGeneticRegistration registry) {
        registry.defineTaxon("apidae", GENUS);
    }

    public static void register(IApicultureRegistration apiculture) {
        // Species are registered in the order of the SPECIES array.
        for(Species species : SPECIES) {
            String name = species.name;
            // The species id comes from the name through id(), while the latin name, dominance and
            // outline color are passed straight from the table row.
            IBeeSpeciesBuilder builder = apiculture.registerSpecies(id(name), GENUS, species.latin, species.dominant,
                    TextColor.m_131266_(species.outline));
            // Every species is secret. Climate is keyed on the name: fire is HOT and ARID, void is
            // ICY, water is DAMP, and every other species stays NORMAL on both axes. The genome
            // lambda only forwards to genome(name, ...), so a name without a case there reaches
            // its default branch and throws IllegalArgumentException.
            builder.setBody(TextColor.m_131266_(species.body)).setGlint(species.glint).setSecret(true)
                    .setTemperature(name.equals("fire") ? TemperatureType.HOT : name.equals("void") ? TemperatureType.ICY : TemperatureType.NORMAL)
                    .setHumidity(name.equals("fire") ? HumidityType.ARID : name.equals("water") ? HumidityType.DAMP : HumidityType.NORMAL)
                    .setGenome(genome -> genome(name, genome));
            // Drops are added to the same builder after the chain above has run.
            products(name, builder);
        }
    }

    /**
     * Writes a value for every chromosome these species use: slowest speed, shorter lifespan, one
     * offspring, no climate tolerance, daytime activity, no rain or caves, no effect and the
     * thaumic flower type. genome() always calls this first and overwrites only what differs, so
     * any chromosome a case leaves alone keeps these defaults.
     */
    static void base(IGenomeBuilder genome) {
        genome.set(BeeChromosomes.SPEED, ForestryAlleles.SPEED_SLOWEST);
        genome.set(BeeChromosomes.LIFESPAN, ForestryAlleles.LIFESPAN_SHORTER);
        genome.set(BeeChromosomes.FERTILITY, ForestryAlleles.FERTILITY_1);
        genome.set(BeeChromosomes.TEMPERATURE_TOLERANCE, ForestryAlleles.TOLERANCE_NONE);
        genome.set(BeeChromosomes.HUMIDITY_TOLERANCE, ForestryAlleles.TOLERANCE_NONE);
        genome.set(BeeChromosomes.ACTIVITY, ForestryAlleles.ACTIVITY_DIURNAL);
        genome.set(BeeChromosomes.TOLERATES_RAIN, false);
        genome.set(BeeChromosomes.CAVE_DWELLING, false);
        genome.set(BeeChromosomes.POLLINATION, ForestryAlleles.POLLINATION_SLOWEST);
        genome.set(BeeChromosomes.TERRITORY, ForestryAlleles.TERRITORY_AVERAGE);
        genome.set(BeeChromosomes.EFFECT, ForestryAlleles.EFFECT_NONE);
        flower(genome, "flowers_thaumic");
    }

    private static void genome(String name, IGenomeBuilder genome) {
        base(genome);
        // The aura-node group gains one step of tolerance in both directions and switches to the
        // aura-node flower before the per-name switch runs. Later cases can undo this:
        // rejuvenating resets humidity tolerance, and taint, pure and hungry reset both
        // tolerances, so for those three only the flower change survives.
        if(Set.of("vis","rejuvenating","empowering","nexus","taint","pure","hungry").contains(name)) {
            genome.set(BeeChromosomes.TEMPERATURE_TOLERANCE, ForestryAlleles.TOLERANCE_BOTH_1);
            genome.set(BeeChromosomes.HUMIDITY_TOLERANCE, ForestryAlleles.TOLERANCE_BOTH_1);
            flower(genome, "flowers_aura_nodes");
        }
        // Each arrow arm overrides only the chromosomes it names and does not fall through to the
        // next arm.
        switch(name) {
            case "air" -> {
                genome.set(BeeChromosomes.SPEED, ForestryAlleles.SPEED_FASTEST); genome.set(BeeChromosomes.LIFESPAN, ForestryAlleles.LIFESPAN_SHORTENED);
                genome.set(BeeChromosomes.TERRITORY, ForestryAlleles.TERRITORY_LARGEST); genome.set(BeeChromosomes.TOLERATES_RAIN, true);
                genome.set(BeeChromosomes.POLLINATION, ForestryAlleles.POLLINATION_MAXIMUM); effect(genome, "effect_speed");
            }
            case "fire" -> {
                genome.set(BeeChromosomes.SPEED, ForestryAlleles.SPEED_FASTER); genome.set(BeeChromosomes.LIFESPAN, ForestryAlleles.LIFESPAN_NORMAL);
                genome.set(BeeChromosomes.TEMPERATURE_TOLERANCE, ForestryAlleles.TOLERANCE_DOWN_3);
                genome.set(BeeChromosomes.HUMIDITY_TOLERANCE, ForestryAlleles.TOLERANCE_UP_2);
                genome.set(BeeChromosomes.TOLERATES_RAIN, true); genome.set(BeeChromosomes.EFFECT, ForestryAlleles.EFFECT_IGNITION);
            }
            case "water" -> {
                genome.set(BeeChromosomes.SPEED, ForestryAlleles.SPEED_FAST); genome.set(BeeChromosomes.LIFESPAN, ForestryAlleles.LIFESPAN_LONG);
                genome.set(BeeChromosomes.HUMIDITY_TOLERANCE, ForestryAlleles.TOLERANCE_DOWN_2); genome.set(BeeChromosomes.TOLERATES_RAIN, true);
                genome.set(BeeChromosomes.TERRITORY, ForestryAlleles.TERRITORY_LARGE); effect(genome, "effect_cleanse");
            }
            case "earth" -> {
                genome.set(BeeChromosomes.SPEED, ForestryAlleles.SPEED_SLOW); genome.set(BeeChromosomes.LIFESPAN, ForestryAlleles.LIFESPAN_LONGER);
                genome.set(BeeChromosomes.HUMIDITY_TOLERANCE, ForestryAlleles.TOLERANCE_DOWN_1); genome.set(BeeChromosomes.TOLERATES_RAIN, true);
                genome.set(BeeChromosomes.CAVE_DWELLING, true); genome.set(BeeChromosomes.POLLINATION, ForestryAlleles.POLLINATION_FASTEST);
                effect(genome, "effect_haste");
            }
            case "order" -> {
                genome.set(BeeChromosomes.SPEED, ForestryAlleles.SPEED_NORMAL); genome.set(BeeChromosomes.LIFESPAN, ForestryAlleles.LIFESPAN_NORMAL);
            }
            // chaos changes only fertility; every other chromosome keeps the value from base().
            case "chaos" -> genome.set(BeeChromosomes.FERTILITY, ForestryAlleles.FERTILITY_2);
            case "vis" -> {
                genome.set(BeeChromosomes.SPEED, ForestryAlleles.SPEED_SLOW); genome.set(BeeChromosomes.POLLINATION, ForestryAlleles.POLLINATION_SLOWER);
            }
            case "rejuvenating" -> {
                genome.set(BeeChromosomes.HUMIDITY_TOLERANCE, ForestryAlleles.TOLERANCE_NONE); effect(genome, "effect_node_recharge");
            }
            case "empowering" -> effect(genome, "effect_node_empower");
            case "nexus" -> effect(genome, "effect_node_repair");
            case "taint", "pure", "hungry" -> {
                genome.set(BeeChromosomes.HUMIDITY_TOLERANCE, ForestryAlleles.TOLERANCE_NONE);
                genome.set(BeeChromosomes.TEMPERATURE_TOLERANCE, ForestryAlleles.TOLERANCE_NONE);
                // The effect path is built from the name, giving "effect_node_taint",
                // "effect_node_pure" or "effect_node_hungry".
                effect(genome, "effect_node_" + name);
                if(name.equals("pure")) genome.set(BeeChromosomes.POLLINATION, ForestryAlleles.POLLINATION_AVERAGE);
                if(name.equals("hungry")) genome.set(BeeChromosomes.TERRITORY, ForestryAlleles.TERRITORY_LARGEST);
            }
            case "wispy" -> {
                genome.set(BeeChromosomes.SPEED, ForestryAlleles.SPEED_FAST); genome.set(BeeChromosomes.POLLINATION, ForestryAlleles.POLLINATION_FASTER);
                genome.set(BeeChromosomes.ACTIVITY, ForestryAlleles.ACTIVITY_CATHEMERAL); genome.set(BeeChromosomes.TOLERATES_RAIN, true);
                effect(genome, "effect_wispy");
            }
            case "void" -> {
                genome.set(BeeChromosomes.ACTIVITY, ForestryAlleles.ACTIVITY_CATHEMERAL); genome.set(BeeChromosomes.CAVE_DWELLING, true);
                genome.set(BeeChromosomes.TEMPERATURE_TOLERANCE, ForestryAlleles.TOLERANCE_UP_1);
                // void replaces the thaumic flower set in base() with the vanilla flower type, the
                // only species here to do so.
                genome.set(BeeChromosomes.FLOWER_TYPE, ForestryAlleles.FLOWER_TYPE_VANILLA); genome.set(BeeChromosomes.EFFECT, ForestryAlleles.EFFECT_GLACIAL);
            }
            // Reached only by a name that has no case above, such as a new SPECIES row added
            // without a genome arm.
            default -> throw new IllegalArgumentException(name);
        }
    }

    /**
     * Sets FLOWER_TYPE to the allele that the allele manager returns for the namespaced path on
     * that chromosome; effect() below does the same for EFFECT.
     */
    private static void flower(IGenomeBuilder genome, String path) { genome.set(BeeChromosomes.FLOWER_TYPE, IForestryApi.INSTANCE.getAlleleManager().registryAllele(MagicBeesPlugin.key(path), BeeChromosomes.FLOWER_TYPE)); }

    private static void effect(IGenomeBuilder genome, String path) { genome.set(BeeChromosomes.EFFECT, IForestryApi.INSTANCE.getAlleleManager().registryAllele(MagicBeesPlugin.key(path), BeeChromosomes.EFFECT)); }

    private static void products(String name, IBeeSpeciesBuilder species) {
        // A name found in MagicBeeProducts.PRIMALS gets its own comb at 0.2 and its propolis as a
        // specialty at 0.18. The return then skips the intellect and per-name tables below.
        for(String primal : MagicBeeProducts.PRIMALS) {
            if(primal.equals(name)) { species.addProduct(MagicBeeProducts.stack("bee_comb_" + name), 0.2F).addSpecialty(MagicBeeProducts.stack("bee_propolis_" + name), 0.18F); return; }
        }
        // Intellect comb chance per species. 0.0F marks species that get none, so wispy, void and
        // any other name that falls to the default add no intellect comb. For example, hungry gets
        // the intellect comb at 0.28 here and then the temporal comb specialty at 0.195 from the
        // switch below.
        float intellect = switch(name) { case "vis" -> 0.10F; case "rejuvenating", "taint" -> 0.18F; case "empowering" -> 0.14F; case "nexus" -> 0.25F; case "pure" -> 0.16F; case "hungry" -> 0.28F; default -> 0.0F; };
        if(intellect > 0.0F) species.addProduct(MagicBeeProducts.stack("bee_comb_intellect"), intellect);
        switch(name) {
            // Namespaced item ids go through stack(), so an unregistered item throws
            // IllegalStateException while drops are being set up.
            case "taint" -> species.addProduct(stack("forestry:pulsating_mesh"), 0.213F);
            case "empowering" -> species.addSpecialty(stack("forestry:pollen_cluster_crystalline"), 0.02F);
            case "nexus" -> species.addProduct(MagicBeeProducts.stack("bee_comb_temporal"), 0.12F).addSpecialty(stack("forestry:pollen_cluster_crystalline"), 0.02F);
            case "pure" -> species.addSpecialty(MagicBeeProducts.stack("bee_comb_soul"), 0.19F);
            case "hungry" -> species.addSpecialty(MagicBeeProducts.stack("bee_comb_temporal"), 0.195F);
            case "wispy" -> species.addProduct(stack("forestry:bee_comb_silky"), 0.22F).addSpecialty(stack("forestry:silk_wisp"), 0.04F);
            case "void" -> species.addProduct(stack("forestry:bee_comb_honey"), 0.10F).addSpecialty(stack("thaumacontinuum:void_nugget"), 0.155F);
            default -> {}
        }
    }

    /**
     * Parses the namespaced id and throws unless the item registry already holds it, so the item
     * must be registered by the time register() reaches products().
     */
    static ItemStack stack(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        if(!ForgeRegistries.ITEMS.containsKey(location)) throw new IllegalStateException("Missing bee product " + id);
        return new ItemStack((ItemLike) ForgeRegistries.ITEMS.getValue(location));
    }

    /**
     * One table row: name keys the id and both switches, latin and dominant go to registerSpecies,
     * outline and body are passed to TextColor.m_131266_, and glint goes to setGlint.
     */
    private record Species(String name, String latin, int outline, int body, boolean glint, boolean dominant) {
    }

    /**
     * Adding a row needs a matching arm in genome(), or register() throws; products() falls back
     * to defaults and needs no change.
     */
    private static final Species[] SPECIES = {
            new Species("air", "aether", 0xD9D636, 0x999999, true, true),
            new Species("fire", "praefervidus", 0xE50B0B, 0x999999, true, true),
            new Species("water", "umidus", 0x36CFD9, 0x999999, true, true),
            new Species("earth", "sordida", 0x005100, 0x999999, true, true),
            new Species("order", "ordinatus", 0xAA32FC, 0x999999, true, true),
            new Species("chaos", "tenebrarum", 0xCCCCCC, 0x999999, true, false),
            new Species("vis", "arcanus saecula", 0x004C99, 0x675ED1, false, false),
            new Species("rejuvenating", "arcanus vitae", 0x91D0D9, 0x675ED1, false, false),
            new Species("empowering", "tractus", 0x96FFBC, 0x675ED1, false, true),
            new Species("nexus", "nexi", 0x15AFAF, 0x675ED1, true, false),
            new Species("taint", "arcanus labe", 0x91376A, 0x675ED1, false, false),
            new Species("pure", "arcanus puritatem", 0xE23F65, 0x675ED1, false, false),
            new Species("hungry", "omnique", 0xDCA5E2, 0x675ED1, false, false),
            new Species("wispy", "umbrabilis", 0x9CB8D5, 0xE15236, false, false),
            new Species("void", "obscurus", 0x180A29, 0x4B2A74, false, false)
    };
}
