/*
 * Generates the mod's crafting, smelting and conversion recipes during data generation, all under
 * the thaumacontinuum namespace. One overriding method walks through every recipe group in turn
 * and passes each finished recipe to the writer it receives. Some groups are built in loops over
 * content enums or fixed lists. A private smelt helper builds the cooking recipes that must yield
 * more than one item, and wraps each result before it reaches the same writer. Recipes whose
 * output is also produced by another recipe get an explicit id, so that they don't collide with
 * each other.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.content.ClusterType;
import me.evrimex.thaumacont.base.content.FoodType;
import me.evrimex.thaumacont.base.content.LegacyOreBlock;
import me.evrimex.thaumacont.base.content.MagicalPlantBlock;
import me.evrimex.thaumacont.base.content.MagicalWood;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.MundaneBaubleType;
import me.evrimex.thaumacont.base.content.NuggetType;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCCleansing;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.ThaumiumArmorType;
import me.evrimex.thaumacont.base.content.ThaumiumToolType;
import me.evrimex.thaumacont.base.content.VoidEquipment;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeBuilder;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.crafting.CompoundIngredient;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds no state of its own; every recipe comes from the single build method, which runs once per
 * provider instance with the writer supplied by the base provider.
 */
public class TCRecipeProvider extends RecipeProvider {
    public TCRecipeProvider(PackOutput output) { super(output); }

    /**
     * Each builder chain defines its ingredients and one unlock criterion, then saves through the
     * writer. The chains either take the default id or an explicit thaumacontinuum id, and an
     * explicit id is used wherever two recipes share an output item.
     */
    @Override
    protected void m_245200_(Consumer<FinishedRecipe> writer) {
        // Only ore indices 0 and 7 get smelting recipes: 0 yields QUICKSILVER and 7 yields AMBER.
        // The input is the item tag named by LegacyOreBlock.tag(ore), and the id is
        // LegacyOreBlock.path(ore) plus "_smelting".
        for (int ore : new int[] {0, 7}) {
            SimpleCookingRecipeBuilder.m_246179_(Ingredient.m_204132_(ItemTags.create(ResourceLocation.parse(LegacyOreBlock.tag(ore)))), RecipeCategory.MISC,
                            TCItems.material(ore == 0 ? MaterialType.QUICKSILVER : MaterialType.AMBER), 1F, 200)
                    .m_126132_("has_ore", m_125977_(TCArcane.ore(ore)))
                    .m_176500_(writer, "thaumacontinuum:" + LegacyOreBlock.path(ore) + "_smelting");
        }
        // The two one-column rows put the 'I' block directly above the 'T' block.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.REDSTONE, TCItems.METAL_GRATE.get())
                .m_126130_("I").m_126130_("T").m_126127_('I', Blocks.f_50183_).m_126127_('T', Blocks.f_50216_)
                .m_126132_("has_iron", m_125977_(Items.f_42416_)).m_176498_(writer);
        // Nine thaumium ingots, matched by the forge:ingots/thaumium tag, fill the 3x3 grid; the
        // next recipe turns the block back into nine ingots.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.BUILDING_BLOCKS, TCItems.THAUMIUM_BLOCK.get())
                .m_126130_("III").m_126130_("III").m_126130_("III")
                .m_206416_('I', ItemTags.create(ResourceLocation.parse("forge:ingots/thaumium")))
                .m_126132_("has_thaumium", m_125977_(TCItems.material(MaterialType.THAUMIUM))).m_176498_(writer);
        // Thaumium material is also made elsewhere, so this reverse recipe is saved as
        // thaumium_from_block to keep its id apart.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, TCItems.material(MaterialType.THAUMIUM), 9)
                .m_126209_(TCItems.THAUMIUM_BLOCK.get())
                .m_126132_("has_thaumium_block", m_125977_(TCItems.THAUMIUM_BLOCK.get()))
                .m_176500_(writer, "thaumacontinuum:thaumium_from_block");
        ShapedRecipeBuilder.m_245327_(RecipeCategory.BUILDING_BLOCKS, TCCleansing.TALLOW_BLOCK.get())
                .m_126130_("TTT").m_126130_("TTT").m_126130_("TTT")
                .m_126127_('T', TCItems.material(MaterialType.TALLOW))
                .m_126132_("has_tallow", m_125977_(TCItems.material(MaterialType.TALLOW))).m_176498_(writer);
        // This mirrors the thaumium pair: the tallow block from nine tallow above, and nine tallow
        // back from one block, under the explicit id tallow_from_block.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, TCItems.material(MaterialType.TALLOW), 9)
                .m_126209_(TCCleansing.TALLOW_BLOCK.get())
                .m_126132_("has_tallow_block", m_125977_(TCCleansing.TALLOW_BLOCK.get()))
                .m_176500_(writer, "thaumacontinuum:tallow_from_block");
        // The 2x2 square of Items.f_41999_ gives 4 obsidian tiles.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, TCEldritch.OBSIDIAN_TILE.get(), 4)
                .m_126130_("##").m_126130_("##").m_126127_('#', Items.f_41999_)
                .m_126132_("has_obsidian", m_125977_(Items.f_41999_)).m_176498_(writer);
        // One Items.f_42401_ above two tallow gives 3 of candle(0), the base candle that the dye
        // recipes below start from.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.DECORATIONS, TCItems.candle(0), 3)
                .m_126130_("S").m_126130_("T").m_126130_("T").m_126127_('S', Items.f_42401_)
                .m_126127_('T', TCItems.material(MaterialType.TALLOW))
                .m_126132_("has_tallow", m_125977_(TCItems.material(MaterialType.TALLOW)))
                .m_176500_(writer, "thaumacontinuum:tallow_candle");
        // Index starts at 1 because candle(0) is the undyed base; each index from 1 to 15 combines
        // the base candle with the forge:dyes tag named after the DyeColor picked by that index,
        // giving candle(index).
        for (int index = 1; index < 16; index++) ShapelessRecipeBuilder.m_245498_(RecipeCategory.DECORATIONS, TCItems.candle(index))
                .m_126209_(TCItems.candle(0)).m_206419_(ItemTags.create(ResourceLocation.parse("forge:dyes/" + DyeColor.m_41053_(index).m_41065_())))
                .m_126132_("has_candle", m_125977_(TCItems.candle(0))).m_176498_(writer);
        // Any candle in the tallow_candles tag plus Items.f_42535_ turns back into candle(0). It
        // is saved as tallow_candle_whiten so it does not clash with the tallow_candle recipe that
        // also yields candle(0).
        ShapelessRecipeBuilder.m_245498_(RecipeCategory.DECORATIONS, TCItems.candle(0))
                .m_206419_(ItemTags.create(ResourceLocation.parse("thaumacontinuum:tallow_candles")))
                .m_126209_(Items.f_42535_).m_126132_("has_candle", m_125977_(TCItems.candle(0)))
                .m_176500_(writer, "thaumacontinuum:tallow_candle_whiten");

        // Quicksilver is also made by smelting ore 0 above, so this one-to-one shimmerleaf
        // conversion gets its own explicit id.
        ShapelessRecipeBuilder.m_245498_(RecipeCategory.MISC, TCItems.material(MaterialType.QUICKSILVER))
                .m_126209_(TCItems.plant(MagicalPlantBlock.Kind.SHIMMERLEAF))
                .m_126132_("has_shimmerleaf", m_125977_(TCItems.plant(MagicalPlantBlock.Kind.SHIMMERLEAF)))
                .m_176500_(writer, "thaumacontinuum:quicksilver_from_shimmerleaf");
        ShapelessRecipeBuilder.m_245498_(RecipeCategory.MISC, Items.f_42593_)
                .m_126209_(TCItems.plant(MagicalPlantBlock.Kind.CINDERPEARL))
                .m_126132_("has_cinderpearl", m_125977_(TCItems.plant(MagicalPlantBlock.Kind.CINDERPEARL)))
                .m_176500_(writer, "thaumacontinuum:blaze_powder_from_cinderpearl");

        // Both wood families get the same set of recipes. The string selects the MagicalWood
        // family and also builds the item paths, for example "silverwood" gives silverwood_planks,
        // silverwood_slab and silverwood_stairs.
        for (String wood : List.of("greatwood", "silverwood")) {
            MagicalWood family = wood.equals("greatwood") ? MagicalWood.GREATWOOD : MagicalWood.SILVERWOOD;
            BlockItem planks = (BlockItem) TCItems.woodwork(wood + "_planks");
            // Inherited provider helpers: planks come 4 at a time from the family's logs, and the
            // wood blocks are made from their matching log and stripped log.
            m_257424_(writer, planks, family.logs, 4);
            m_126002_(writer, family.wood.get(), family.log.get());
            m_126002_(writer, family.strippedWood.get(), family.strippedLog.get());
            Ingredient boards = Ingredient.m_43929_(planks);
            // These inherited helpers return builders without saving them, so each one is given
            // the has_planks criterion here and then saved.
            for (RecipeBuilder recipe : List.of(m_176678_(family.fence.get(), boards),
                    m_176684_(family.gate.get(), boards), m_176670_(family.door.get(), boards),
                    m_176720_(family.trapdoor.get(), boards), m_176658_(family.button.get(), boards),
                    m_176726_(family.sign.get(), boards)))
                recipe.m_126132_("has_planks", m_125977_(planks)).m_176498_(writer);
            // These helpers take the writer directly and save on their own. The chest boat is made
            // from the family's boat, so the boat must belong to the same family.
            m_176690_(writer, family.plate.get(), planks);
            m_246977_(writer, family.hangingSign.get(), family.strippedLog.get());
            m_126021_(writer, family.boat.get(), planks);
            m_236371_(writer, family.chestBoat.get(), family.boat.get());
            // Three planks in a row give 6 slabs, and the staircase pattern below gives 4 stairs.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, TCItems.woodwork(wood + "_slab"), 6)
                    .m_126130_("KKK").m_126127_('K', planks).m_126132_("has_planks", m_125977_(planks)).m_176498_(writer);
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, TCItems.woodwork(wood + "_stairs"), 4)
                    .m_126130_("K  ").m_126130_("KK ").m_126130_("KKK").m_126127_('K', planks)
                    .m_126132_("has_planks", m_125977_(planks)).m_176498_(writer);
        }

        // Every ShardType gets a crystal from six shards. BALANCED takes one of each of the first
        // six declared types (values()[0] to values()[5]); any other type takes six of itself, for
        // example an AIR crystal from six AIR shards. The enum must declare at least six values
        // for the BALANCED case to index safely.
        for (ShardType type : ShardType.values()) {
            ShapelessRecipeBuilder recipe = ShapelessRecipeBuilder.m_245498_(RecipeCategory.DECORATIONS, TCItems.crystal(type));
            for (int index = 0; index < 6; index++) recipe.m_126209_(TCItems.shard(type == ShardType.BALANCED ? ShardType.values()[index] : type));
            // A BALANCED crystal has no single matching shard, so its unlock criterion uses the
            // AIR shard instead.
            recipe.m_126132_("has_shard", m_125977_(TCItems.shard(type == ShardType.BALANCED ? ShardType.AIR : type))).m_176498_(writer);
        }

        // Items.f_42461_ tops three Items.f_41904_ in a cup shape, giving 8 empty phials.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, TCItems.EMPTY_PHIAL.get(), 8)
                .m_126130_(" C ").m_126130_("G G").m_126130_(" G ").m_126127_('C', Items.f_42461_)
                .m_126127_('G', Items.f_41904_).m_126132_("has_glass", m_125977_(Items.f_41904_)).m_176498_(writer);
        // The first slot takes either the black dye tag or Items.f_42532_ through a compound
        // ingredient. Together with Items.f_42518_ and four Items.f_42516_ it gives 4 jar labels.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, TCItems.JAR_LABEL.get(), 4)
                .m_126184_(CompoundIngredient.of(Ingredient.m_204132_(Tags.Items.DYES_BLACK), Ingredient.m_43929_(Items.f_42532_)))
                .m_126209_(Items.f_42518_).m_126211_(Items.f_42516_, 4)
                .m_126132_("has_paper", m_125977_(Items.f_42516_)).m_176498_(writer);
        ShapedRecipeBuilder.m_245327_(RecipeCategory.BUILDING_BLOCKS, TCItems.FLESH_BLOCK.get())
                .m_126130_("FFF").m_126130_("FFF").m_126130_("FFF").m_126127_('F', Items.f_42583_)
                .m_126132_("has_rotten_flesh", m_125977_(Items.f_42583_)).m_176498_(writer);
        // Arcane stone goes to 4 bricks from a 2x2 square. The slab and the stairs below are both
        // made from those bricks, not from the stone.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, TCItems.ARCANE_STONE_BRICKS.get(), 4)
                .m_126130_("SS").m_126130_("SS").m_126127_('S', TCItems.ARCANE_STONE.get())
                .m_126132_("has_arcane_stone", m_125977_(TCItems.ARCANE_STONE.get())).m_176498_(writer);
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, TCItems.ARCANE_STONE_SLAB.get(), 6)
                .m_126130_("KKK").m_126127_('K', TCItems.ARCANE_STONE_BRICKS.get())
                .m_126132_("has_arcane_bricks", m_125977_(TCItems.ARCANE_STONE_BRICKS.get())).m_176498_(writer);
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, TCItems.ARCANE_STONE_STAIRS.get(), 4)
                .m_126130_("K  ").m_126130_("KK ").m_126130_("KKK").m_126127_('K', TCItems.ARCANE_STONE_BRICKS.get())
                .m_126132_("has_arcane_bricks", m_125977_(TCItems.ARCANE_STONE_BRICKS.get())).m_176498_(writer);

        // Two iron caps on opposite corners with a wooden rod in the middle form a diagonal wand.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.TOOLS, TCItems.CASTING_WAND.get())
                .m_126130_("  I").m_126130_(" S ").m_126130_("I  ")
                .m_126127_('I', TCItems.wandComponent("wand_cap_iron")).m_206416_('S', Tags.Items.RODS_WOODEN)
                .m_126132_("has_cap", m_125977_(TCItems.wandComponent("wand_cap_iron"))).m_176498_(writer);
        // The "NNN" and "N N" rows use five iron nuggets matched by tag, while the unlock
        // criterion checks Items.f_42749_ instead of that tag.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, TCItems.wandComponent("wand_cap_iron"))
                .m_126130_("NNN").m_126130_("N N").m_206416_('N', ItemTags.create(ResourceLocation.parse("forge:nuggets/iron")))
                .m_126132_("has_iron", m_125977_(Items.f_42749_)).m_176498_(writer);
        // Both tags are shared by the four equipment loops below, and each recipe's unlock
        // criterion uses its tag too.
        TagKey<Item> thaumium = ItemTags.create(ResourceLocation.parse("forge:ingots/thaumium"));
        TagKey<Item> voidMetal = ItemTags.create(ResourceLocation.parse("forge:ingots/void"));
        for (VoidEquipment.Tool type : VoidEquipment.Tool.values()) {
            ShapedRecipeBuilder recipe = ShapedRecipeBuilder.m_245327_(type == VoidEquipment.Tool.SWORD ? RecipeCategory.COMBAT : RecipeCategory.TOOLS, TCItems.voidTool(type))
                    .m_206416_('I', voidMetal)
                    .m_206416_('S', Tags.Items.RODS_WOODEN)
                    .m_126132_("has_void_metal", m_206406_(voidMetal));
            type.pattern.forEach(recipe::m_126130_);
            recipe.m_176498_(writer);
        }
        for (VoidEquipment.Armor type : VoidEquipment.Armor.values()) {
            ShapedRecipeBuilder recipe = ShapedRecipeBuilder.m_245327_(RecipeCategory.COMBAT, TCItems.voidArmor(type))
                    .m_206416_('I', voidMetal)
                    .m_126132_("has_void_metal", m_206406_(voidMetal));
            type.pattern.forEach(recipe::m_126130_);
            recipe.m_176498_(writer);
        }
        // The thaumium loops work like the void ones, except that the patterns come from a
        // pattern() method rather than a field.
        for (ThaumiumToolType type : ThaumiumToolType.values()) {
            ShapedRecipeBuilder recipe = ShapedRecipeBuilder.m_245327_(type == ThaumiumToolType.SWORD ? RecipeCategory.COMBAT : RecipeCategory.TOOLS, TCItems.tool(type))
                    .m_206416_('I', thaumium)
                    .m_206416_('S', Tags.Items.RODS_WOODEN)
                    .m_126132_("has_thaumium", m_206406_(thaumium));
            type.pattern().forEach(recipe::m_126130_);
            recipe.m_176498_(writer);
        }
        for (ThaumiumArmorType type : ThaumiumArmorType.values()) {
            ShapedRecipeBuilder recipe = ShapedRecipeBuilder.m_245327_(RecipeCategory.COMBAT, TCItems.armor(type))
                    .m_206416_('I', thaumium)
                    .m_126132_("has_thaumium", m_206406_(thaumium));
            type.pattern().forEach(recipe::m_126130_);
            recipe.m_176498_(writer);
        }
        // All three mundane baubles use the same ring shape of three items with one item in the
        // middle slot of the bottom row. The ring fills that slot with its own item and so uses
        // only one ingredient.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, TCItems.bauble(MundaneBaubleType.AMULET))
                .m_126130_(" S ").m_126130_("S S").m_126130_(" I ")
                .m_126127_('S', Items.f_42401_).m_126127_('I', Items.f_42417_)
                .m_126132_("has_gold", m_125977_(Items.f_42417_)).m_176498_(writer);
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, TCItems.bauble(MundaneBaubleType.RING))
                .m_126130_(" N ").m_126130_("N N").m_126130_(" N ")
                .m_126127_('N', Items.f_42587_).m_126132_("has_gold", m_125977_(Items.f_42587_)).m_176498_(writer);
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, TCItems.bauble(MundaneBaubleType.BELT))
                .m_126130_(" L ").m_126130_("L L").m_126130_(" I ")
                .m_126127_('L', Items.f_42454_).m_126127_('I', Items.f_42417_)
                .m_126132_("has_gold", m_125977_(Items.f_42417_)).m_176498_(writer);

        // Each variant leaves out one of the four meats, so the treat is always sugar plus the
        // other three. For example, omitting FISH gives sugar, chicken, beef and pork. All four
        // share one output, so each id names the meat left out.
        List<FoodType> meats = List.of(FoodType.CHICKEN, FoodType.BEEF, FoodType.PORK, FoodType.FISH);
        for (FoodType omitted : meats) {
            ShapelessRecipeBuilder recipe = ShapelessRecipeBuilder.m_245498_(RecipeCategory.FOOD, TCItems.food(FoodType.TRIPLE_MEAT_TREAT))
                    .m_126209_(Items.f_42501_).m_126132_("has_sugar", m_125977_(Items.f_42501_));
            for (FoodType meat : meats) if (meat != omitted) recipe.m_126209_(TCItems.food(meat));
            recipe.m_126140_(writer, ResourceLocation.parse("thaumacontinuum:triple_meat_treat_without_" + omitted.path()));
        }

        // Each cluster smelts into 2 of its type.output() and gives 2 experience, under the id
        // path plus "_smelting"; the next two lines yield a single item each.
        for (ClusterType type : ClusterType.values()) smelt(writer, TCItems.cluster(type), type.output(), 2, 2F, type.path() + "_smelting");
        smelt(writer, TCItems.shard(ShardType.BALANCED), TCItems.material(MaterialType.SALIS_MUNDUS), 1, 1F, "salis_mundus_smelting");
        smelt(writer, TCItems.material(MaterialType.GOLD_COIN), Items.f_42587_, 1, 0F, "gold_coin_smelting");
        // Each nugget type gets a pair of recipes: one material item breaks into 9 nuggets, and a
        // 3x3 of nuggets gives the material back. COPPER accepts any item in the copper ingot tag,
        // while every other type uses its exact materialItem().
        for (NuggetType type : NuggetType.values()) {
            Ingredient materialIngredient = type == NuggetType.COPPER
                    ? Ingredient.m_204132_(Tags.Items.INGOTS_COPPER)
                    : Ingredient.m_43929_(type.materialItem());
            ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, TCItems.nugget(type), 9)
                    .m_126184_(materialIngredient)
                    .m_126132_("has_material", type == NuggetType.COPPER
                            ? m_206406_(Tags.Items.INGOTS_COPPER)
                            : m_125977_(type.materialItem()))
                    .m_126140_(writer, ResourceLocation.parse("thaumacontinuum:" + type.path() + "_from_material"));
            ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, type.materialItem())
                    .m_126130_("NNN").m_126130_("NNN").m_126130_("NNN")
                    .m_126127_('N', TCItems.nugget(type)).m_126132_("has_nugget", m_125977_(TCItems.nugget(type)))
                    .m_126140_(writer, ResourceLocation.parse("thaumacontinuum:" + type.materialPath() + "_from_nuggets"));
        }

        // The shard tag and the black-ink ingredient are shared by the scribing-tool and
        // thaumometer recipes that follow.
        TagKey<Item> shards = ItemTags.create(ResourceLocation.parse("thaumacontinuum:shards"));
        Ingredient black = CompoundIngredient.of(Ingredient.m_204132_(Tags.Items.DYES_BLACK), Ingredient.m_43929_(Items.f_42532_));
        // A row of ItemTags.f_13175_ over two ItemTags.f_13168_ legs forms the table; the unlock
        // criterion is the f_13168_ tag.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.DECORATIONS, TCItems.TABLE.get()).m_126130_("SSS").m_126130_("W W")
                .m_206416_('S', ItemTags.f_13175_).m_206416_('W', ItemTags.f_13168_)
                .m_126132_("has_planks", m_206406_(ItemTags.f_13168_)).m_176498_(writer);
        // The first recipe makes the tools from Items.f_42590_, Items.f_42402_ and black ink. The
        // second refills them by combining existing tools with more black ink, and its explicit id
        // keeps the two recipes apart.
        ShapelessRecipeBuilder.m_245498_(RecipeCategory.TOOLS, TCItems.SCRIBING_TOOLS.get())
                .m_126209_(Items.f_42590_).m_126209_(Items.f_42402_).m_126184_(black).m_126132_("has_bottle", m_125977_(Items.f_42590_)).m_176498_(writer);
        ShapelessRecipeBuilder.m_245498_(RecipeCategory.TOOLS, TCItems.SCRIBING_TOOLS.get())
                .m_126209_(TCItems.SCRIBING_TOOLS.get()).m_126184_(black)
                .m_126132_("has_tools", m_125977_(TCItems.SCRIBING_TOOLS.get()))
                .m_126140_(writer, ResourceLocation.parse("thaumacontinuum:refill_scribing_tools"));
        // Nine knowledge fragments fill the grid to make one set of unknown research notes.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, TCItems.UNKNOWN_RESEARCH_NOTES.get())
                .m_126130_("KKK").m_126130_("KKK").m_126130_("KKK")
                .m_126127_('K', TCItems.KNOWLEDGE_FRAGMENT.get())
                .m_126132_("has_fragment", m_125977_(TCItems.KNOWLEDGE_FRAGMENT.get())).m_176498_(writer);
        // Any shard from the thaumacontinuum:shards tag fills the top and bottom of the
        // thaumometer, with Items.f_42417_ on both sides of Items.f_41904_.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.TOOLS, TCItems.THAUMOMETER.get())
                .m_126130_(" S ").m_126130_("GCG").m_126130_(" S ").m_206416_('S', shards)
                .m_126127_('G', Items.f_42417_).m_126127_('C', Items.f_41904_)
                .m_126132_("has_shard", m_206406_(shards)).m_176498_(writer);
    }

    /**
     * Builds a cooking recipe with the given experience and a time of 200, then wraps the finished
     * recipe before it reaches the writer so that the output can carry a count. For example, a
     * cluster with count 2 is written with result {"item": <output's registry id>, "count": 2}
     * under the id thaumacontinuum:<path>_smelting.
     */
    private static void smelt(Consumer<FinishedRecipe> writer, Item input, Item output, int count, float experience, String path) {
        SimpleCookingRecipeBuilder.m_246179_(Ingredient.m_43929_(input), RecipeCategory.MISC, output, experience, 200)
                .m_126132_("has_input", m_125977_(input))
                .m_126140_(recipe -> writer.accept(new FinishedRecipe() {
                    // Replaces the result entry so the smelted output can carry a stack count.
                    @Override public void m_7917_(JsonObject json) {
                        // The wrapped recipe serializes first, so the result object written next
                        // replaces its result entry; in the reverse order the count would be
                        // overwritten.
                        recipe.m_7917_(json);
                        JsonObject result = new JsonObject();
                        // The item id comes from the Forge item registry, so the output must be a
                        // registered item.
                        result.addProperty("item", ForgeRegistries.ITEMS.getKey(output).toString());
                        result.addProperty("count", count);
                        json.add("result", result);
                    }
                    // The other overrides pass straight through to the wrapped recipe, so only the
                    // serialized result differs from the built recipe.
                    @Override public ResourceLocation m_6445_() { return recipe.m_6445_(); }
                    @Override public RecipeSerializer<?> m_6637_() { return recipe.m_6637_(); }
                    @Override public JsonObject m_5860_() { return recipe.m_5860_(); }
                    @Override public ResourceLocation m_6448_() { return recipe.m_6448_(); }
                }), ResourceLocation.parse("thaumacontinuum:" + path));
    }
}
