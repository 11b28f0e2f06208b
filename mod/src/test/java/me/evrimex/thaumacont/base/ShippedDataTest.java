/*
 * The data that 002_base ships, as the game reads it at a reload: block loot tables, the block and item tags
 * that its blocks and items test, the English names and messages, and the item aspects that the crucible
 * and the scans read.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.content.ArcaneEarListening;
import me.evrimex.thaumacont.base.content.CrucibleBlock;
import me.evrimex.thaumacont.base.content.ExcavationFocusItem;
import me.evrimex.thaumacont.base.content.InfusionLayout;
import me.evrimex.thaumacont.base.content.LootBagItem;
import me.evrimex.thaumacont.base.content.PortableHoleFocusItem;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.StorageChestBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.VoidEquipment;
import me.evrimex.thaumacont.base.content.WandBookCreation;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ShippedDataTest {
    @Test
    void aBrokenJarCrucibleOrLogDropsItself() {
        ServerLevel level = BaseServer.server().m_129783_();
        // The loot table is named from the block id: thaumacontinuum:crucible reads
        // thaumacontinuum:blocks/crucible.
        for (Block block : new Block[] {TCArcane.ESSENTIA_JAR.get(), TCArcane.CRUCIBLE.get(), TCArcane.GREATWOOD_LOG.get()}) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
            // The table is rolled with the origin at the zero vector, the block's default state
            // and an empty tool, under the block loot parameter set.
            var drops = BaseServer.server().m_278653_().m_278676_(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()))
                    .m_287214_(new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.f_82478_)
                            .m_287286_(LootContextParams.f_81461_, block.m_49966_()).m_287286_(LootContextParams.f_81463_, ItemStack.f_41583_)
                            .m_287235_(LootContextParamSets.f_81421_), 1);
            // Each block must yield exactly one stack, and that stack is its own item.
            assertEquals(1, drops.size(), id.toString());
            assertTrue(drops.get(0).m_150930_(block.m_5456_()), id.toString());
        }
    }

    @Test
    void aBlockOfFleshCraftedFromNineRottenFleshBreaksBackIntoNine() {
        ServerPlayer player = BaseServer.join("Butcher");
        // In a crafting menu, slots 1 to 9 are the 3×3 grid and slot 0 is the result, which the
        // next call reads back.
        var table = new net.minecraft.world.inventory.CraftingMenu(1, player.m_150109_());
        for (int slot = 1; slot <= 9; slot++) table.m_38853_(slot).m_5852_(new ItemStack(Items.f_42583_));
        ItemStack crafted = table.m_7648_(player, 0);
        assertTrue(crafted.m_150930_(TCArcane.FLESH_BLOCK.get().m_5456_()));
        BlockPos pos = new BlockPos(220, 64, 200);
        player.m_284548_().m_7731_(pos, TCArcane.FLESH_BLOCK.get().m_49966_(), 3);
        // The player's own break of the placed block must succeed, so the block's loot table drops
        // what it gives to a player breaking it.
        assertTrue(player.f_8941_.m_9280_(pos));
        var drops = player.m_284548_().m_45976_(net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(2));
        // The counts are summed across every matching entity within 2 blocks, because the nine
        // items may drop as more than one stack.
        assertEquals(9, drops.stream().filter(drop -> drop.m_32055_().m_150930_(Items.f_42583_)).mapToInt(drop -> drop.m_32055_().m_41613_()).sum());
        host.Host.leave(player);
    }

    @Test
    void aBrokenEldritchCrateGivesALootBagOfItsTier() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(210, 64, 200);
        // Tier index 2 of the crate is placed, and its loot bag is expected to be the kind at
        // index 2 of LootBagItem.Kind.
        level.m_7731_(pos, TCEldritch.loot(true, 2).m_49966_(), 3);
        // The drops are computed straight from the placed state and its block entity, with no
        // entity and an empty tool.
        var drops = Block.m_49874_(level.m_8055_(pos), level, pos, level.m_7702_(pos), null, ItemStack.f_41583_);
        assertTrue(drops.stream().anyMatch(stack -> stack.m_150930_(TCItems.lootBag(LootBagItem.Kind.values()[2]))), drops.toString());
        assertFalse(drops.stream().anyMatch(stack -> stack.m_150930_(TCEldritch.loot(true, 2).m_5456_())), "the crate does not drop itself");
    }

    @Test
    void theTagsTheBlocksTestHoldTheirMembers() {
        // Starting the server first makes sure the tags have been loaded.
        BaseServer.server();
        assertTrue(TCArcane.candle(0).m_49966_().m_204336_(InfusionLayout.STABILIZERS));
        assertTrue(TCArcane.BELLOWS.get().m_49966_().m_204336_(CrucibleBlock.BELLOWS));
        assertTrue(Blocks.f_50078_.m_49966_().m_204336_(WandBookCreation.BOOKSHELVES));
        assertTrue(Blocks.f_49994_.m_49966_().m_204336_(ExcavationFocusItem.FAST_MATERIAL));
        assertTrue(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacontinuum:eldritch_altar")).m_49966_().m_204336_(PortableHoleFocusItem.BLACKLIST));
        assertTrue(TCArcane.ESSENTIA_JAR.get().m_49966_().m_204336_(ArcaneEarListening.GLASS));
        assertTrue(TCArcane.BELLOWS.get().m_49966_().m_204336_(ArcaneEarListening.WOOD));
        // Ordinary stone is absent from the portable-hole blacklist, which is the negative case
        // next to the altar's membership.
        assertFalse(Blocks.f_50069_.m_49966_().m_204336_(PortableHoleFocusItem.BLACKLIST));
        // A golem opens the wooden doors; the elemental pickaxe's prospecting shows the ores.
        assertTrue(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacontinuum:greatwood_door")).m_49966_().m_204336_(net.minecraft.tags.BlockTags.f_13095_));
        assertTrue(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacontinuum:cinnabar_ore")).m_49966_()
                .m_204336_(net.minecraft.tags.BlockTags.create(new ResourceLocation("forge:ores"))));
        // A pickaxe is the tool for the ores and an axe for the woods.
        assertTrue(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacontinuum:cinnabar_ore")).m_49966_().m_204336_(net.minecraft.tags.BlockTags.f_144282_));
        assertTrue(TCArcane.GREATWOOD_LOG.get().m_49966_().m_204336_(net.minecraft.tags.BlockTags.f_144280_));
    }

    @Test
    void aVoidChestMendsAVoidToolAndNotAnother() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(200, 64, 200);
        level.m_7731_(pos, TCArcane.VOID_CHEST.get().m_49966_(), 3);
        StorageChestBlockEntity chest = (StorageChestBlockEntity) level.m_7702_(pos);
        ItemStack voidPick = new ItemStack(TCItems.voidTool(VoidEquipment.Tool.PICKAXE)), thaumium = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum:thaumium_pickaxe")));
        // Both pickaxes start damaged to 10 in slots 0 and 1 of the same void chest.
        voidPick.m_41721_(10);
        thaumium.m_41721_(10);
        chest.m_6836_(0, voidPick);
        chest.m_6836_(1, thaumium);
        BaseServer.tick(40);
        assertTrue(chest.m_8020_(0).m_41773_() < 10, "the void pickaxe is mended");
        // After 40 ticks only the void pickaxe has less damage, and the thaumium pickaxe stays at
        // exactly 10.
        assertEquals(10, chest.m_8020_(1).m_41773_());
    }

    @Test
    void theEnglishTextOfTheGeneratorShips() {
        BaseServer.server();
        // The translation keys resolve to their English text on the server once the mod's language
        // data is loaded.
        assertEquals("Void Chest", Component.m_237115_("block.thaumacontinuum.void_chest").getString());
        assertEquals("No recipe in this datapack", Component.m_237115_("thaumacontinuum.research.recipe_unavailable").getString());
    }

    @Test
    void ironGoldAndAShardDissolveInACrucibleAndACraftedBlockIsValued() {
        ServerPlayer player = BaseServer.join("Smith");
        // This reuses CrucibleTest's helpers, so the crucible sits at (60, 64, 40), lit and full,
        // and a change to their layout changes this test.
        var crucible = CrucibleTest.crucible(player.m_284548_(), player, 60, true, new ItemStack(Items.f_42447_));
        BaseServer.tick(160);
        for (ItemStack stack : new ItemStack[] {new ItemStack(Items.f_42416_), new ItemStack(Items.f_42417_), new ItemStack(TCItems.shard(ShardType.AIR))})
            assertTrue(CrucibleTest.drop(player, crucible, stack).m_213877_(), stack + " dissolves");
        // Between them, the dissolved items leave 6 metallum and 2 aer.
        assertEquals(6, crucible.contents().amount(TCAspects.catalog().require("metallum")));
        assertEquals(2, crucible.contents().amount(TCAspects.catalog().require("aer")));
        // A diamond block has no row of its own: its crafting recipe of nine diamonds values it.
        var vitreus = TCAspects.catalog().require("vitreus");
        // orElseThrow fails the test if either stack resolves to no aspects at all.
        assertTrue(ItemStackAspects.resolve(new ItemStack(Blocks.f_50090_)).orElseThrow().amount(vitreus)
                > ItemStackAspects.resolve(new ItemStack(Items.f_42415_)).orElseThrow().amount(vitreus));
        host.Host.leave(player);
    }
}
