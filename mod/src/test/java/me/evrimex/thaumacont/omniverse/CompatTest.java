/*
 * The smaller integrations as the host starts them with their mods listed (mod/pom.xml's host.with):
 * Mekanism Tools paxels and Farmer's Delight knives crafted from the thaumic tools and metals, the
 * Draconic arcane module worn in a modular chestpiece, a maid given the wand combat task casting at a
 * monster, GregTech's materials and the add-on's machine recipes, the Mystical Agriculture resource
 * crops and the items that Railcraft, Thermal, Quark,
 * Sophisticated Backpacks and Hostile Neural Networks bring in; switched off, Productive Bees' gates
 * (which its mixins consult) stop the add-on's own bees and no others.
 */
package me.evrimex.thaumacont.omniverse;

import static org.junit.jupiter.api.Assertions.*;

import com.blakebr0.mysticalagriculture.api.crop.CropTier;
import com.blakebr0.mysticalagriculture.registry.CropRegistry;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import cy.jdkdigital.productivebees.common.item.BeeCage;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.config.FeatureSetting;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.ClusterType;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.TCAttributes;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;

import me.evrimex.thaumacont.omniverse.compat.ProductiveFeatureRules;
import me.evrimex.thaumacont.omniverse.compat.gregtech.ArcaneGT;
import me.evrimex.thaumacont.omniverse.compat.gregtech.ArcaneMachines;
import me.evrimex.thaumacont.omniverse.compat.gregtech.ArcaneMaterials;
import me.evrimex.thaumacont.omniverse.compat.gregtech.EssentiaFuelValues;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * Checks each integration against a started server by what can be seen afterwards: the result of a
 * crafting lookup, an attribute modifier, a wand's stored vis, a crop registry entry, a recipe
 * fetched by id, the Productive Bees gate, or an item registry key. The two tests that switch a
 * feature group off hold a static option's setting. They put it back to FeatureSetting.DEFAULT in
 * a finally block, so a failed assertion cannot leave the group off for any later code that reads
 * the same option. Tests that join a player or spawn entities remove them before returning.
 */
class CompatTest {
    /**
     * Builds a one-item stack of whatever item is registered under the namespaced id, such as
     * "minecraft:stick".
     */
    private static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    /** What the crafting grid makes of these stacks (row by row, null for an empty slot). */
    private static ItemStack crafted(int width, String... ids) {
        MinecraftServer server = BaseServer.server();
        // The grid height is ids.length / width, so ids must fill whole rows. Nine ids at width 3
        // give a 3 by 3 grid, and two ids at width 1 give a column of two.
        TransientCraftingContainer grid = new TransientCraftingContainer(null, width, ids.length / width);
        // A null id leaves its slot untouched, so that slot stays empty in the shaped match.
        for (int slot = 0; slot < ids.length; slot++) if (ids[slot] != null) grid.m_6836_(slot, stack(ids[slot]));
        var level = server.m_129783_();
        // Asks the server's recipe manager for a crafting recipe that matches the grid in the
        // server's main level and assembles it. With no match the empty stack comes back, which
        // the callers test for emptiness instead of null.
        return server.m_129894_().m_44015_(RecipeType.f_44107_, grid, level).map(recipe -> recipe.m_5874_(grid, level.m_9598_())).orElse(ItemStack.f_41583_);
    }

    /**
     * The paxel is shaped with axe, shovel and pickaxe across the top row and sticks in the two
     * cells below the middle. The knife is a one-wide column of ingot over stick.
     */
    @Test
    void paxelsAndKnivesAreCraftedFromTheThaumicToolsAndMetals() {
        ItemStack paxel = crafted(3, "thaumacontinuum:void_axe", "thaumacontinuum:void_shovel", "thaumacontinuum:void_pickaxe",
                null, "minecraft:stick", null, null, "minecraft:stick", null);
        // Comparing registry keys instead of items makes a wrong result print its id in the
        // failure.
        assertEquals(new ResourceLocation("thaumacont_omniverse", "void_paxel"), ForgeRegistries.ITEMS.getKey(paxel.m_41720_()));
        ItemStack knife = crafted(1, "thaumacontinuum:thaumium_ingot", "minecraft:stick");
        assertEquals(new ResourceLocation("thaumacont_omniverse", "thaumium_knife"), ForgeRegistries.ITEMS.getKey(knife.m_41720_()));
        // A pickaxe where the shovel goes makes nothing.
        assertTrue(crafted(3, "thaumacontinuum:void_axe", "thaumacontinuum:void_pickaxe", "thaumacontinuum:void_pickaxe",
                null, "minecraft:stick", null, null, "minecraft:stick", null).m_41619_());
    }

    /**
     * The two module ids are written straight into the chestpiece's "modules" list tag, so the
     * test does not depend on any installing screen. Listing both shows that the modules do not
     * add up.
     */
    @Test
    void anArcaneModuleInTheChestpieceRaisesPotencyAndLowersVisCost() {
        ServerPlayer player = BaseServer.join("Draconic");
        ItemStack chest = stack("draconicevolution:wyvern_chestpiece");
        ListTag modules = new ListTag();
        modules.add(StringTag.m_129297_("thaumacont_omniverse:wyvern_arcane"));
        modules.add(StringTag.m_129297_("thaumacont_omniverse:draconium_arcane"));
        chest.m_41784_().m_128365_("modules", modules);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        // A few ticks pass so the new chest item is seen and its modifiers are applied before they
        // are read.
        BaseServer.tick(4);
        // Wyvern is the second tier: +10 potency and a 6% discount (the stronger of the two modules).
        assertEquals(10, player.m_21051_(TCAttributes.POTENCY.get()).m_22111_(java.util.UUID.fromString("b6a4605f-d764-4c5e-b9bf-e54da17d2308")).m_22218_());
        assertEquals(-0.06, player.m_21051_(TCAttributes.VIS_COST.get()).m_22111_(java.util.UUID.fromString("6e7bd563-fc41-46f1-90b1-a3a7d4cd7557")).m_22218_(), 1e-9);
        // Taken off, the modifiers go with it.
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42415_));
        BaseServer.tick(4);
        // After the swap to a plain item, the lookup under the same UUID must find nothing at all,
        // not a modifier with amount zero.
        assertNull(player.m_21051_(TCAttributes.POTENCY.get()).m_22111_(java.util.UUID.fromString("b6a4605f-d764-4c5e-b9bf-e54da17d2308")));
        Host.leave(player);
    }

    @Test
    void aMaidGivenWandCombatCastsHerWandAtAMonster() {
        ServerPlayer owner = BaseServer.join("MaidOwner");
        var level = owner.m_284548_();
        // EntityMaid is constructed with a hand-built EntityType carrying the maid's id. It is
        // placed at z 0.5, five blocks short of the zombie placed at z 5.5 below.
        EntityMaid maid = new EntityMaid(EntityType.Builder.<EntityMaid>m_20704_(EntityMaid::new, MobCategory.CREATURE).m_20712_("touhou_little_maid:maid"), level);
        maid.m_6034_(2600.5, 80, 0.5);
        maid.m_21816_(owner.m_20148_());
        level.m_7967_(maid);
        ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, true);
        // The focus attached here gives the wand a spell to cast.
        WandFocusItem.attach(wand, stack("thaumacont_horizons:focus_disintegration"));
        maid.m_21008_(InteractionHand.MAIN_HAND, wand);
        // The owner picks the task that the extension added.
        maid.setTask(TaskManager.findTask(new ResourceLocation("thaumacont_omniverse", "wand_combat")).orElseThrow());
        var perditio = TCAspects.catalog().require("perditio");
        // The perditio vis is read before the zombie exists, so any drop afterwards can only come
        // from casting during the ticks that follow.
        int vis = ((CastingWandItem) wand.m_41720_()).vis(wand, perditio);
        Zombie zombie = new Zombie(EntityType.f_20501_, level);
        zombie.m_6034_(2600.5, 80, 5.5);
        level.m_7967_(zombie);
        // The maid gets only five ticks to find the zombie and cast. The assertion asks only that
        // the stored perditio falls below its starting value, not for a given cost.
        BaseServer.tick(5);
        assertTrue(((CastingWandItem) wand.m_41720_()).vis(wand, perditio) < vis, "the maid cast at the zombie");
        // The zombie, the maid and the owner are removed so they do not stay in the shared level.
        zombie.m_146870_();
        maid.m_146870_();
        Host.leave(owner);
    }

    @Test
    void resourceCropsComeFromTheRenewablesAndSwitchOffWithTheirGroup() {
        // Called only so a running server exists before Mystical Agriculture's registry is read.
        BaseServer.server();
        var crops = CropRegistry.getInstance();
        assertEquals(CropTier.THREE, crops.getCropByName("omniverse_thaumium").getTier());
        assertEquals(CropTier.FIVE, crops.getCropByName("omniverse_primordial_pearl").getTier());
        assertTrue(crops.getCropByName("omniverse_amber").isEnabled());
        var crop = RevivalFeatures.Group.CROPS.option().setting;
        // Setting the crops group to FALSE must disable the amber crop at once, with no reload in
        // between; the finally restores DEFAULT even if the check fails.
        crop.set(FeatureSetting.FALSE);
        try {
            assertFalse(crops.getCropByName("omniverse_amber").isEnabled());
        } finally {
            crop.set(FeatureSetting.DEFAULT);
        }
    }

    @Test
    void gregTechReusesTheModsItemsAndTakesTheAddonsRecipes() {
        MinecraftServer server = BaseServer.server();
        // The materials and the cluster form name the items that the mod already has.
        assertSame(TCItems.material(MaterialType.THAUMIUM), ChemicalHelper.get(TagPrefix.ingot, ArcaneMaterials.THAUMIUM).m_41720_());
        assertSame(TCItems.cluster(ClusterType.IRON), ArcaneGT.cluster("iron").m_41720_());
        // The essentia fuel of aer runs in the large generator's recipe type for as long as its energy lasts.
        var fuel = (GTRecipe) server.m_129894_().m_44043_(new ResourceLocation("thaumacont_omniverse", "gt/fuels/thaumacontinuum/aer")).orElseThrow();
        assertSame(ArcaneMachines.FUELS, fuel.recipeType);
        // Both sides go through EssentiaFuelValues, so the test holds for any energy value. It
        // only breaks if the recipe stops taking its duration from ticks(energy).
        assertEquals(EssentiaFuelValues.ticks(EssentiaFuelValues.ENERGY.get("thaumacontinuum:aer")), fuel.json.get("duration").getAsInt());
        // EUt is pinned at exactly -4096, sign included, as the recipe's JSON carries it.
        assertEquals(-4096, fuel.json.get("EUt").getAsLong());
        // For the large essentia generator only the presence of its recipe id is checked.
        assertTrue(server.m_129894_().m_44043_(new ResourceLocation("thaumacont_omniverse", "gt/large_essentia_generator")).isPresent());
    }

    @Test
    void switchedOffProductiveBeesStopOnlyTheAddonsOwnBees() {
        BaseServer.server();
        // A two-slot item handler with the cage in slot 0 serves as the incubator's inventory that
        // incubationDisabled inspects.
        ItemStackHandler incubator = new ItemStackHandler(2);
        ItemStack cage = new ItemStack(new BeeCage(new Item.Properties()));
        // The cage's NBT "type" string is what names the caged bee. Here it is the add-on's own
        // arcane bee.
        cage.m_41784_().m_128359_("type", "thaumacont_omniverse:arcane");
        incubator.setStackInSlot(0, cage);
        // With the group at its default, incubating the add-on's bee is allowed.
        assertFalse(ProductiveFeatureRules.incubationDisabled(incubator));
        var bees = RevivalFeatures.Group.PRODUCTIVE_BEES.option().setting;
        bees.set(FeatureSetting.FALSE);
        try {
            // With the group off, the same cage is now blocked.
            assertTrue(ProductiveFeatureRules.incubationDisabled(incubator));
            // Re-typing the cage to a Productive Bees species while the group is still off must
            // lift the block, so the gate stops only the add-on's bee types.
            cage.m_41784_().m_128359_("type", "productivebees:diamond");
            assertFalse(ProductiveFeatureRules.incubationDisabled(incubator));
        } finally {
            bees.set(FeatureSetting.DEFAULT);
        }
    }

    @Test
    void eachListedModBringsItsItems() {
        BaseServer.server();
        // Each id is its own assertion message, so the first id missing from the registry is named
        // in the failure.
        for (String id : new String[]{"outerlands_prediction", "primordial_fragment", "thaumium_crowbar", "void_crowbar",
                "essentia_minecart", "essentia_loader", "essentia_unloader", "essentia_dynamo", "arcane_crafter", "thaumium_paxel", "void_knife",
                "essentia_tank_upgrade", "essentia_pump_upgrade", "energized_node_upgrade", "arcane_crafting_upgrade",
                "arcane_machine_casing", "large_essentia_generator", "lv_essentia_input_hatch"})
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("thaumacont_omniverse", id)), id);
    }
}
