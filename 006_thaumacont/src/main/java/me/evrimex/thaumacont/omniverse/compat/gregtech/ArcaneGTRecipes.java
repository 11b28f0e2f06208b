/*
 * Builds every GregTech-side recipe for the arcane content and hands each one to the provider
 * given by ArcaneGT.addRecipes. generate runs the fluid and washing recipes first, then one
 * cluster smelting and macerating pair per ore material, then one essentia fuel recipe per known
 * aspect, then the casing, generator and hatch assembler recipes. item resolves registry ids and
 * throws when one is missing, so an absent dependency stops generation instead of producing a
 * recipe with an empty input. counted restores stack sizes on smelting outputs, which the vanilla
 * builder would otherwise drop.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import com.google.gson.JsonObject;
import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.recipe.ingredient.FluidIngredient;
import com.gregtechceu.gtceu.common.data.GTItems;
import com.gregtechceu.gtceu.common.data.GTMachines;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.data.GTRecipeCategories;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;
import com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder;

import java.util.List;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.TCCleansing;
import me.evrimex.thaumacont.base.content.TCFluids;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class ArcaneGTRecipes {
    public static void generate(final Consumer<FinishedRecipe> provider) {
        fluidsAndWashing(provider);
        for (final Material material : GTCEuAPI.materialManager.getRegisteredMaterials())
            if (material.hasProperty(PropertyKey.ORE)) cluster(provider, material);
        // Fuel entries whose aspect key is not in the aspect catalog are skipped silently instead
        // of failing.
        for (final var fuel : EssentiaFuelValues.ENERGY.entrySet())
            if (TCAspects.catalog().find(fuel.getKey()).isPresent())
                fuelRecipe(fuel.getKey(), fuel.getValue()).save(provider);
        // A titanium frame, six thaumium plates and a vis filter make two casings, and the
        // generator recipe below consumes exactly those two.
        GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder(ArcaneGT.id("gt/arcane_machine_casing"))
                .inputItems(TagPrefix.plate, ArcaneMaterials.THAUMIUM, 6)
                .inputItems(TagPrefix.frameGt, GTMaterials.Titanium)
                .inputItems(item("thaumacontinuum:vis_filter"))
                .outputItems(ArcaneMachines.CASING.asStack(2))
                .duration(200).EUt(1920).save(provider);
        GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder(ArcaneGT.id("gt/large_essentia_generator"))
                .inputItems(ArcaneMachines.CASING.asStack(2))
                .inputItems(item("gtceu:ev_machine_hull"))
                .inputItems(item("gtceu:ev_electric_pump"), 2)
                .inputItems(item("gtceu:ev_emitter"), 2)
                .inputItems(ItemTags.create(ResourceLocation.parse("gtceu:circuits/ev")), 2)
                .inputItems(item("thaumacontinuum:essentia_valve"), 2)
                .inputFluids(GTMaterials.SolderingAlloy.getFluid(576))
                .outputItems(ArcaneMachines.GENERATOR.asStack())
                .duration(600).EUt(1920).save(provider);
        // Tier 0 is never built, and null tiers are skipped. Each hatch is made from GT's fluid
        // import hatch of the same tier or, where that tier has none, from two hatches of the
        // previous tier. Costs rise with tier: tier 3 needs 3 valves, 3 vis filters and 6 thaumium
        // plates. The voltage stops rising at tier 4 through Math.min.
        for (int tier = 1; tier < ArcaneMachines.HATCHES.length; tier++) {
            final MachineDefinition hatch = ArcaneMachines.HATCHES[tier];
            if (hatch == null) continue;
            final MachineDefinition fluidHatch = GTMachines.FLUID_IMPORT_HATCH[tier];
            GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder(ArcaneGT.id("gt/" + hatch.getId().m_135815_()))
                    .inputItems(fluidHatch != null ? fluidHatch.asStack() : ArcaneMachines.HATCHES[tier - 1].asStack(2))
                    .inputItems(item("thaumacontinuum:essentia_valve"), tier)
                    .inputItems(item("thaumacontinuum:vis_filter"), tier)
                    .inputItems(TagPrefix.plate, ArcaneMaterials.THAUMIUM, 2 * tier)
                    .outputItems(hatch.asStack())
                    .duration(100).EUt(GTValues.VA[Math.min(tier, 4)]).save(provider);
        }
    }

    /**
     * The recipe id turns the aspect's colon into a path separator, so a:b becomes gt/fuels/a/b.
     * Each run consumes 4 units of that essentia and 1 mB of lubricant and lasts
     * EssentiaFuelValues.ticks(energy). The negative EUt makes the recipe produce 4096 EU/t rather
     * than draw it.
     */
    static GTRecipeBuilder fuelRecipe(final String aspect, final int energy) {
        return ArcaneMachines.FUELS.recipeBuilder(ArcaneGT.id("gt/fuels/" + aspect.replace(':', '/')))
                .input(EssentiaFuelCapability.CAP, new EssentiaFuel(aspect, 4))
                .inputFluids(GTMaterials.Lubricant.getFluid(1))
                .duration(EssentiaFuelValues.ticks(energy))
                .EUt(-4096);
    }

    private static void fluidsAndWashing(final Consumer<FinishedRecipe> provider) {
        // Mercury and quicksilver convert both ways at 1000 mB per item, using a ball mold that is
        // not consumed.
        GTRecipeTypes.FLUID_SOLIDFICATION_RECIPES.recipeBuilder(ArcaneGT.id("gt/solidify_quicksilver"))
                .notConsumable(GTItems.SHAPE_MOLD_BALL)
                .inputFluids(GTMaterials.Mercury.getFluid(1000))
                .outputItems(item("thaumacontinuum:quicksilver"))
                .duration(200).EUt(30).save(provider);
        GTRecipeTypes.EXTRACTOR_RECIPES.recipeBuilder(ArcaneGT.id("gt/extract_quicksilver"))
                .inputItems(item("thaumacontinuum:quicksilver"))
                .outputFluids(GTMaterials.Mercury.getFluid(1000))
                .duration(200).EUt(30).save(provider);
        // Each bucket item is centrifuged into Items.f_42446_ plus 1000 mB of the fluid registered
        // under the same name.
        for (final String name : List.of("liquid_death", "purifying_water")) {
            final var fluid = ForgeRegistries.FLUIDS.getValue(ResourceLocation.parse("thaumacontinuum:" + name));
            GTRecipeTypes.CENTRIFUGE_RECIPES.recipeBuilder(ArcaneGT.id("gt/centrifuge_" + name + "_bucket"))
                    .inputItems(item("thaumacontinuum:" + name + "_bucket"))
                    .outputItems(Items.f_42446_).outputFluids(new FluidStack(fluid, 1000))
                    .duration(200).EUt(30).save(provider);
        }
        GTRecipeTypes.MIXER_RECIPES.recipeBuilder(ArcaneGT.id("gt/mix_purifying_water"))
                .inputFluids(GTMaterials.Water.getFluid(1000))
                .inputItems(TCCleansing.BATH_SALTS.get())
                .outputFluids(new FluidStack(TCFluids.PURE.get(), 1000))
                .duration(200).EUt(30).save(provider);
        // Chanced outputs use a 10000 scale, so 7000 gives magic tallow 70% of the time and 4000
        // gives stone dust 40%, with 0 added per tier.
        GTRecipeTypes.CHEMICAL_BATH_RECIPES.recipeBuilder(ArcaneGT.id("gt/bathe_amber_liquid_death"))
                .category(GTRecipeCategories.ORE_BATHING)
                .inputItems(TagPrefix.crushed, ArcaneMaterials.AMBER)
                .inputFluids(FluidIngredient.of(TCFluids.DEATH.get(), 10))
                .outputItems(TagPrefix.crushedPurified, ArcaneMaterials.AMBER)
                .chancedOutput(new ItemStack(item("thaumacontinuum:magic_tallow")), 7000, 0)
                .chancedOutput(TagPrefix.dust, GTMaterials.Stone, 4000, 0)
                .duration(200).EUt(30).save(provider);
        for (final var entry : ArcaneMaterials.INFUSED.entrySet()) {
            // The material key's metadata indexes these six aspect names in fixed order, so it
            // must lie in 0..5 or List.get throws. Index 1 picks ignis.
            final Aspect aspect = TCAspects.catalog().require(List.of("aer", "ignis", "aqua", "terra", "ordo", "perditio").get(entry.getKey().metadata()));
            GTRecipeTypes.CHEMICAL_BATH_RECIPES.recipeBuilder(ArcaneGT.id("gt/bathe_" + entry.getValue().getName() + "_purifying_water"))
                    .category(GTRecipeCategories.ORE_BATHING)
                    .inputItems(TagPrefix.crushed, entry.getValue())
                    .inputFluids(FluidIngredient.of(TCFluids.PURE.get(), 100))
                    .outputItems(TagPrefix.crushedPurified, entry.getValue())
                    .chancedOutput(TCItems.WISP_ESSENCE.get().of(aspect), 7000, 0)
                    .chancedOutput(TagPrefix.dust, GTMaterials.Stone, 4000, 0)
                    .duration(200).EUt(30).save(provider);
        }
    }

    private static void cluster(final Consumer<FinishedRecipe> provider, final Material material) {
        // A material with no generated cluster item returns an empty stack and gets no recipes.
        final var cluster = ChemicalHelper.get(ArcaneGT.CLUSTER, material);
        if (cluster.m_41619_()) return;
        final var ore = material.getProperty(PropertyKey.ORE);
        // Smelting yields the ore's direct smelt result when it has one, else the material itself.
        // The output is an ingot, gem or dust in that order of preference, in a count of twice the
        // ore multiplier, so a multiplier of 1 gives 2.
        final Material smelt = ore.getDirectSmeltResult().isNull() ? material : ore.getDirectSmeltResult();
        final var output = ChemicalHelper.get(smelt.hasProperty(PropertyKey.INGOT) ? TagPrefix.ingot
                : smelt.hasProperty(PropertyKey.GEM) ? TagPrefix.gem : TagPrefix.dust, smelt, ore.getOreMultiplier() * 2);
        // The key includes the mod id, so materials with equal names from different mods get
        // distinct recipe ids.
        final String key = material.getModid() + '/' + material.getName();
        // The cooking builder only takes an Item, so the count is restored by saving through
        // counted. The xp of 0.7 and the 200 ticks are the same for every cluster.
        if (!output.m_41619_())
            SimpleCookingRecipeBuilder.m_246179_(Ingredient.m_43927_(cluster), RecipeCategory.MISC, output.m_41720_(), 0.7f, 200)
                    .m_126132_("has_cluster", InventoryChangeTrigger.TriggerInstance.m_43199_(cluster.m_41720_()))
                    .m_126140_(counted(provider, output.m_41613_()), ArcaneGT.id("gt/clusters/smelting/" + key));
        // Macerating gives three times the ore multiplier in crushed ore, at 400 ticks and 2 EU/t.
        final var crushed = ChemicalHelper.get(TagPrefix.crushed, material, ore.getOreMultiplier() * 3);
        if (!crushed.m_41619_())
            GTRecipeTypes.MACERATOR_RECIPES.recipeBuilder(ArcaneGT.id("gt/clusters/macerating/" + key))
                    .inputItems(cluster).outputItems(crushed).duration(400).EUt(2).save(provider);
    }

    /**
     * Wraps the provider so each recipe passes through unchanged except for its JSON. After
     * recipe.m_7917_ fills json, the plain result value is moved into an object holding item and
     * the given count, so a result x becomes {item: x, count: 2}. The remaining methods delegate
     * to the wrapped recipe unchanged.
     */
    private static Consumer<FinishedRecipe> counted(final Consumer<FinishedRecipe> provider, final int count) {
        return recipe -> provider.accept(new FinishedRecipe() {
            @Override
            public void m_7917_(final JsonObject json) {
                recipe.m_7917_(json);
                final JsonObject result = new JsonObject();
                result.add("item", json.get("result"));
                result.addProperty("count", count);
                json.add("result", result);
            }

            @Override
            public ResourceLocation m_6445_() {
                return recipe.m_6445_();
            }

            @Override
            public RecipeSerializer<?> m_6637_() {
                return recipe.m_6637_();
            }

            @Override
            public JsonObject m_5860_() {
                return recipe.m_5860_();
            }

            @Override
            public ResourceLocation m_6448_() {
                return recipe.m_6448_();
            }
        });
    }

    private static Item item(final String id) {
        final var item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id));
        // Both a null lookup and Items.f_41852_ count as missing, so a wrong id or an absent mod
        // fails with the id in the message.
        if (item == null || item == Items.f_41852_) throw new IllegalArgumentException("Missing GT recipe ingredient: " + id);
        return item;
    }

    private ArcaneGTRecipes() {
    }
}
