/*
 * Heartwork as a player meets it: the content named by content.json (foods, seeds and their crops,
 * cakes eaten in slices, swiss tools), the swiss repair and counted smelting recipes, power-steel
 * self-repair, the village trades and grass loot, the advancement texts' line breaks, the slash straw that stands its hits, and the blades, with
 * SlashBlade listed as installed; the IC2 blade charges from its wear and mends its broken state.
 */
package me.evrimex.thaumacont.heartwork;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.util.List;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.heartwork.compat.blade.FluxBladeItem;
import me.evrimex.thaumacont.heartwork.compat.blade.WrapBladeRecipe;
import me.evrimex.thaumacont.heartwork.content.HeartworkCake;
import me.evrimex.thaumacont.heartwork.content.HeartworkCrop;
import me.evrimex.thaumacont.heartwork.content.HeartworkVillage;
import me.evrimex.thaumacont.heartwork.content.StrawEntity;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Each test joins its own named player through BaseServer and works against one shared server
 * instance.
 */
class HeartworkTest {
    /** The players of a test leave again, as the other jobs' tests expect a server without them. */
    @AfterEach
    void leave() {
        // JUnit runs @AfterEach after a failed test too, so a failed assertion still removes that
        // test's player.
        BaseServer.server().m_6846_().m_11314_().forEach(host.Host::leave);
    }

    /**
     * Builds the hit passed to block-use calls: the UP face of pos, a vector made from pos, and
     * false as the final flag.
     */
    private static BlockHitResult at(BlockPos pos) {
        return new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
    }

    @Test
    void theContentFileGivesFoodsCropsAndCakes() {
        ServerPlayer player = BaseServer.join("Baker");
        ServerLevel level = player.m_284548_();
        assertEquals(4, Heartwork.item("chocolate").m_41473_().m_38744_());
        // A seed plants its crop; broken young it gives the seed back, fully grown its produce too.
        HeartworkCrop crop = (HeartworkCrop) Heartwork.BLOCK_MAP.get("tea_crop").get();
        assertEquals(crop, ((net.minecraft.world.item.BlockItem) Heartwork.item("tea_seeds")).m_40614_());
        // Age 3 yields only the seed. List.equals compares in order, so the age-7 case below must
        // drop the leaf before the seed.
        assertEquals(List.of(Heartwork.item("tea_seeds")), crop.m_49635_(crop.m_52289_(3), null).stream().map(ItemStack::m_41720_).toList());
        assertEquals(List.of(Heartwork.item("tea_leaf"), Heartwork.item("tea_seeds")), crop.m_49635_(crop.m_52289_(7), null).stream().map(ItemStack::m_41720_).toList());
        // A cake goes in seven slices, each feeding a hungry player.
        BlockPos pos = new BlockPos(60, 64, 60);
        Block cake = Heartwork.BLOCK_MAP.get("chocolate_cake").get();
        level.m_46597_(pos, cake.m_49966_());
        player.m_36324_().m_38705_(4);
        // The state is read from the level again on each pass, so each use acts on the state the
        // previous slice left.
        for (int slice = 0; slice < 7; slice++) cake.m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND, at(pos));
        // The food value is checked as strictly additive: the starting 4 plus exactly
        // HeartworkCake.SLICE for each of the seven slices.
        assertEquals(4 + 7 * HeartworkCake.SLICE, player.m_36324_().m_38702_());
        assertTrue(level.m_8055_(pos).m_60795_());
    }

    @Test
    void honesRepairASwissToolAndTheKitchenRecipesShip() {
        var server = BaseServer.server();
        var level = server.m_129783_();
        var recipes = server.m_129894_();
        // The hone itself is crafted, then repairs a quarter of the tool's wear in the grid.
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(Heartwork.item("minecraft:flint")));
        grid.m_6836_(1, new ItemStack(Items.f_41905_));
        ItemStack hone = recipes.m_44015_(RecipeType.f_44107_, grid, level).orElseThrow().m_5874_(grid, null);
        assertEquals(Heartwork.item("hone"), hone.m_41720_());
        ItemStack swiss = new ItemStack(Heartwork.item("swiss_combat"));
        swiss.m_41721_(300);
        grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, swiss);
        grid.m_6836_(1, hone);
        // Worked: the tool starts with damage 300 and the hone takes 512 / 4 = 128 off, so the
        // result must have damage 172.
        assertEquals(300 - 512 / 4, recipes.m_44015_(RecipeType.f_44107_, grid, level).orElseThrow().m_5874_(grid, null).m_41773_());
        // A third stack in the same grid must stop the repair recipe from matching, so extra items
        // are not ignored.
        grid.m_6836_(2, new ItemStack(Items.f_42395_));
        assertTrue(recipes.m_44015_(RecipeType.f_44107_, grid, level).isEmpty());
        // Wheat to flour, flour and water to dough, dough smelted to two bread rolls.
        grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(Heartwork.item("minecraft:wheat")));
        ItemStack flour = recipes.m_44015_(RecipeType.f_44107_, grid, level).orElseThrow().m_5874_(grid, null);
        grid.m_6836_(0, flour);
        grid.m_6836_(1, new ItemStack(Items.f_42447_));
        ItemStack dough = recipes.m_44015_(RecipeType.f_44107_, grid, level).orElseThrow().m_5874_(grid, null);
        assertEquals(Heartwork.item("dough"), dough.m_41720_());
        // The dough is smelted in a one-slot container, and the result is built with a null
        // argument; the smelting result must be a stack of two.
        ItemStack rolls = recipes.m_44015_(RecipeType.f_44108_, new SimpleContainer(dough), level).orElseThrow().m_8043_(null);
        assertEquals(2, rolls.m_41613_());
        assertEquals(Heartwork.item("bread_roll"), rolls.m_41720_());
    }

    @Test
    void powerSteelMendsItselfOnItsTicks() {
        ServerPlayer player = BaseServer.join("Smith");
        ItemStack sword = new ItemStack(Heartwork.item("power_steel_sword"));
        sword.m_41721_(10);
        player.m_150109_().m_6836_(5, sword);
        // The field set to 800 and then 801 gates the mend. At 800 the sword in inventory slot 5
        // goes from damage 10 to 9; at 801 it stays at 9, so not every value triggers a repair.
        player.f_19797_ = 800;
        // Posting straight to the Forge bus runs the handlers at once, with no server tick needed.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player, LogicalSide.SERVER));
        assertEquals(9, sword.m_41773_());
        player.f_19797_ = 801;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player, LogicalSide.SERVER));
        assertEquals(9, sword.m_41773_());
    }

    @Test
    void theCookAndTheSmithTradeAndGrassGivesTeaSeeds() {
        ServerPlayer player = BaseServer.join("Trader");
        // Both professions are read at level 1. Index 0 holds the plain trade, built with null
        // arguments; the smith's index 1 holds the blade trade, which is given the player.
        var cook = VillagerTrades.f_35627_.get(HeartworkVillage.COOK.get()).get(1);
        assertEquals(Heartwork.item("chocolate"), cook[0].m_213663_(null, null).m_45368_().m_41720_());
        var smith = VillagerTrades.f_35627_.get(HeartworkVillage.SMITH.get()).get(1);
        assertEquals(Heartwork.item("hammer"), smith[0].m_213663_(null, null).m_45368_().m_41720_());
        // With SlashBlade, the smith also sells the basic named blade, made with its amplifier; the
        // mana blade, which needs Botania, is not among the named blades.
        ItemStack named = smith[1].m_213663_(player, null).m_45368_();
        // The blade's identity is kept as a string under the HeartworkBlade tag.
        assertEquals("thaumacont_heartwork:namedblade_basic", named.m_41783_().m_128461_("HeartworkBlade"));
        // The check looks up mana_blade in the SlashBlade definition registry reached through the
        // player's level and expects nothing there.
        assertNull(player.m_9236_().m_9598_().m_175515_(mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition.REGISTRY_KEY).m_7745_(new ResourceLocation(Heartwork.ID, "mana_blade")));
        // Grass's loot gets tea seeds.
        ServerLevel level = player.m_284548_();
        var grass = net.minecraft.world.level.block.Blocks.f_50034_.m_49966_();
        // Drops are rolled at (0, 64, 0) with an empty tool, and the check passes if any dropped
        // stack is tea seeds.
        assertTrue(Block.m_49874_(grass, level, new BlockPos(0, 64, 0), null, player, ItemStack.f_41583_).stream()
                .anyMatch(stack -> stack.m_150930_(Heartwork.item("tea_seeds"))));
    }

    @Test
    void theAdvancementTextsBreakTheirLinesInTheConvertedLanguageFiles() {
        BaseServer.server();
        java.util.Map<String, byte[]> files = new java.util.HashMap<>();
        String path = "assets/thaumacont_heartwork/lang/en_us.json";
        // Only keys under advancements.thaumacont_heartwork get their <br> converted; item.x keeps
        // it, so the converter does not touch every value.
        files.put(path, "{\"advancements.thaumacont_heartwork.a\":\"one<br>two\",\"item.x\":\"a<br>b\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // prepare rewrites the map's bytes in place; the same path is read back afterwards.
        me.evrimex.thaumacont.base.api.resources.ExternalResourceConverters.prepare(Heartwork.ID, files);
        var lang = JsonParser.parseString(new String(files.get(path), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("one\ntwo", lang.get("advancements.thaumacont_heartwork.a").getAsString());
        assertEquals("a<br>b", lang.get("item.x").getAsString());
    }

    @Test
    void theStrawStandsItsHitsUntilASneakingPlayerStrikesIt() {
        ServerPlayer player = BaseServer.join("Fencer");
        ServerLevel level = player.m_284548_();
        StrawEntity straw = Heartwork.STRAW.get().m_20615_(level);
        level.m_7967_(straw);
        // A 100-point hit from a player who is not sneaking still reports true, yet the straw
        // stays alive at full health.
        assertTrue(straw.m_6469_(level.m_269111_().m_269075_(player), 100));
        assertTrue(straw.m_6084_());
        assertEquals(straw.m_21233_(), straw.m_21223_());
        // After the call with true, a 1-point hit is enough to remove the straw.
        player.m_20260_(true);
        straw.m_6469_(level.m_269111_().m_269075_(player), 1);
        assertTrue(straw.m_213877_());
    }

    @Test
    void bladesAreMadeWrappedAndTheFluxBladeSpendsEnergyForItsToggle() {
        ServerPlayer player = BaseServer.join("Swordsman");
        ItemStack blade = new ItemStack(Heartwork.item("thw_blade"));
        assertInstanceOf(ItemSlashBlade.class, blade.m_41720_());
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, blade);
        grid.m_6836_(4, new ItemStack(Items.f_42454_));
        // The recipe is built directly, with an ingredient matching the item put in slot 4 next to
        // the blade in slot 0.
        WrapBladeRecipe wrap = new WrapBladeRecipe(new ResourceLocation(Heartwork.ID, "wrap"), Ingredient.m_43929_(Items.f_42454_));
        ItemStack wrapped = wrap.m_5874_(grid, null);
        assertEquals(Heartwork.item("wrapped_blade"), wrapped.m_41720_());
        // Using the wrapped item in the main hand must give back a stack of the blade's own item;
        // playerHolding returns the player so the call can be chained.
        assertEquals(blade.m_41720_(), wrapped.m_41720_().m_7203_(player.m_284548_(), playerHolding(player, wrapped), InteractionHand.MAIN_HAND).m_19095_().m_41720_());
        // The flux blade: toggled on, a hit spends energy and strikes harder.
        ItemStack flux = new ItemStack(Heartwork.item("rf_blade"));
        // The flux is toggled on before any energy is stored, so the toggle does not depend on
        // stored energy.
        FluxBladeItem.toggle(player, flux);
        assertTrue(FluxBladeItem.fluxOn(flux));
        flux.getCapability(net.minecraftforge.common.capabilities.ForgeCapabilities.ENERGY).orElseThrow().receiveEnergy(1000, false);
        var zombie = net.minecraft.world.entity.EntityType.f_20501_.m_20615_(player.m_284548_());
        player.m_284548_().m_7967_(zombie);
        flux.m_41720_().m_7579_(flux, zombie, player);
        // Worked: 1000 energy is received and one hit leaves 500, so a single hit costs 500.
        assertEquals(500, flux.m_41783_().m_128451_("Energy"));
        // The zombie's only damage must be FluxBladeItem.BONUS, within 0.01.
        assertEquals(zombie.m_21233_() - FluxBladeItem.BONUS, zombie.m_21223_(), 0.01F);
    }

    @Test
    void theElectricBladeChargesFromItsWearAndMendsItsBrokenState() {
        ServerPlayer player = BaseServer.join("Electrician");
        ItemStack blade = new ItemStack(Heartwork.item("eu_blade"));
        blade.getCapability(mods.flammpfeil.slashblade.item.ItemSlashBlade.BLADESTATE).orElseThrow().setBroken(true);
        // Damage is set to a quarter of the maximum, so three quarters of the durability remain.
        blade.m_41721_(blade.m_41776_() / 4);
        playerHolding(player, blade);
        BaseServer.tick(1);
        ItemStack held = player.m_21205_();
        // Worked: three quarters of 2,000,000 is 1,500,000. The tolerance, 2,000,000 divided by
        // the maximum damage, is the charge worth of one damage point and covers the integer
        // division when the wear was set.
        assertEquals(1_500_000, held.m_41783_().m_128459_("charge"), 2_000_000.0 / held.m_41776_());
        // The same single tick must also clear the isBroken flag in the blade state's serialized
        // data.
        assertFalse(held.getCapability(mods.flammpfeil.slashblade.item.ItemSlashBlade.BLADESTATE).orElseThrow().serializeNBT().m_128471_("isBroken"));
    }

    private static ServerPlayer playerHolding(ServerPlayer player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return player;
    }
}
