/*
 * The gadgets' devices and materials as a player meets them: the cutting table cuts a gem into an
 * infused gem of its affinity, the label library writes jar labels, the ethereal wall lets a powered
 * passage through and its disguise reaches the clients, a crystal capsule takes up a water source, and the cluster metals of the bundled
 * table each have their cluster, enabled only while their ingot exists, and with CB Multipart an
 * essentia tube part carries essentia like the tube block and keeps it when saved; each worn piece
 * of primordial armour cuts a harmful effect, and an infusion making one leaves a powerless pearl;
 * the village addition builds the photographer's hut with its loot chest; the mirror pump, tile lock,
 * stone extruder, sauna stove, rose vines, ageing stone and sarcophagus work.
 */
package me.evrimex.thaumacont.gadgets;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.JarLabelItem;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DevicesTest {
    @AfterEach
    void leave() {
        // After each test, every player on the server leaves, including any that an earlier test
        // failed to remove.
        BaseServer.server().m_6846_().m_11314_().forEach(host.Host::leave);
    }

    @Test
    void theCuttingTableCutsAGemIntoAnInfusedGemOfItsAffinity() {
        ServerPlayer player = BaseServer.join("Cutter");
        // The table's container has three slots: slot 0 holds the gem, slot 1 the cutting tools,
        // and slot 2 receives the result.
        var table = new net.minecraft.world.SimpleContainer(3);
        // m_6366_ on this menu takes a button id and returns whether pressing that button did
        // anything. The tests below use it in place of clicks.
        var menu = new Devices.CuttingMenu(1, player.m_150109_(), table);
        table.m_6836_(0, new ItemStack(net.minecraft.world.item.Items.f_42415_, 2));
        // Without the cutting tools nothing is cut.
        assertFalse(menu.m_6366_(player, 1));
        // The tools are made from Forge's quartz gems, flint, iron and sticks.
        var grid = new net.minecraft.world.inventory.TransientCraftingContainer(null, 3, 3);
        var stick = net.minecraft.world.item.Items.f_42395_;
        var rows = java.util.List.of(net.minecraft.world.item.Items.f_42127_, ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("flint")), net.minecraft.world.item.Items.f_42416_, stick, stick, stick);
        // The six items fill the grid's first two rows in order: three materials on top and three
        // sticks below.
        for (int slot = 0; slot < rows.size(); slot++) grid.m_6836_(slot, new ItemStack(rows.get(slot)));
        var level = player.m_284548_();
        // The grid is matched against the server's crafting recipes; orElseThrow fails the test if
        // no recipe makes the tools.
        ItemStack tools = level.m_7465_().m_44015_(net.minecraft.world.item.crafting.RecipeType.f_44107_, grid, level).orElseThrow().m_5874_(grid, level.m_9598_());
        assertTrue(tools.m_150930_(Content.MATERIALS.get("cutting_tools").get()));
        table.m_6836_(1, tools);
        assertTrue(menu.m_6366_(player, 1));
        ItemStack gem = table.m_8020_(2);
        assertTrue(gem.m_150930_(Content.INFUSED_GEM.get()));
        // A diamond, of Forge's diamond gems, takes one of that tag's affinities.
        assertTrue(java.util.Set.of("ordo", "perditio").contains(InfusedGem.aspect(gem)), InfusedGem.aspect(gem));
        assertEquals(1F, InfusedGem.cut(gem));
        // One of the two diamonds has been used, and the tools have taken 1 damage for the cut.
        assertEquals(1, table.m_8020_(0).m_41613_());
        assertEquals(1, table.m_8020_(1).m_41773_());
        // The result slot must be emptied before the next cut.
        assertFalse(menu.m_6366_(player, 0));
    }

    @Test
    void theLabelLibraryWritesAnAspectOnJarLabels() {
        ServerPlayer player = BaseServer.join("Librarian");
        var library = new net.minecraft.world.SimpleContainer(1);
        var menu = new Devices.LabelMenu(1, player.m_150109_(), library);
        ItemStack labels = new ItemStack(TCItems.JAR_LABEL.get(), 4);
        library.m_6836_(0, labels);
        var aspects = TCAspects.catalog().all();
        assertTrue(menu.m_6366_(player, 3));
        // Button 3 writes the fourth aspect of the catalog, aspects.get(3), onto the held labels,
        // with an amount of 1.
        assertEquals(1, ((JarLabelItem) labels.m_41720_()).storedAspects(labels).amount(aspects.get(3)));
        // Button ids run from 0 up to the number of aspects minus 1. An id equal to the count has
        // no aspect, so it is refused.
        assertFalse(menu.m_6366_(player, aspects.size()));
    }

    @Test
    void anEtherealWallLetsAPoweredPassageThrough() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos wall = new BlockPos(9200, 70, 9000);
        level.m_46597_(wall, Content.ETHEREAL_WALL.get().m_49966_());
        // Unpowered, the wall's collision shape is not empty, so it blocks passage.
        assertFalse(level.m_8055_(wall).m_60812_(level, wall).m_83281_());
        // The block set beside the wall powers it, and with POWERED on, the collision shape is
        // empty.
        level.m_46597_(wall.m_122029_(), Blocks.f_50330_.m_49966_());
        assertTrue(level.m_8055_(wall).m_61143_(EtherealWall.POWERED));
        assertTrue(level.m_8055_(wall).m_60812_(level, wall).m_83281_());
    }

    @Test
    void aDisguiseOnAnEtherealWallReachesTheClients() {
        ServerPlayer player = BaseServer.join("Mason");
        ServerLevel level = player.m_284548_();
        BlockPos wall = new BlockPos(9210, 70, 9000);
        level.m_46597_(wall, Content.ETHEREAL_WALL.get().m_49966_());
        var hit = new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.m_82512_(wall), net.minecraft.core.Direction.UP, wall, false);
        var tile = (EtherealWall.Tile) level.m_7702_(wall);
        // A client's copy of the wall learns the disguise from the update packet, and a joining one from the chunk's tag.
        var seen = new EtherealWall.Tile(wall, level.m_8055_(wall));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50069_));
        // Using the wall while holding a block makes that block's default state the disguise.
        level.m_8055_(wall).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        seen.onDataPacket(null, (net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket) tile.m_58483_());
        assertEquals(Blocks.f_50069_.m_49966_(), seen.camouflage);
        var joined = new EtherealWall.Tile(wall, level.m_8055_(wall));
        // handleUpdateTag reads the chunk tag a joining client gets, so the disguise must survive
        // that path too.
        joined.handleUpdateTag(tile.m_5995_());
        assertEquals(Blocks.f_50069_.m_49966_(), joined.camouflage);
        // An empty hand takes the disguise off there too.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        level.m_8055_(wall).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        seen.onDataPacket(null, (net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket) tile.m_58483_());
        // The update packet must also carry the removed disguise, otherwise a client would keep
        // showing stone after it was taken off.
        assertNull(seen.camouflage);
    }

    @Test
    void aCrystalCapsuleTakesUpAWaterSource() {
        ServerPlayer player = BaseServer.join("Capsule");
        ServerLevel level = player.m_284548_();
        BlockPos below = player.m_20183_().m_7495_();
        // The block under the player's feet becomes a water source, and the player then looks
        // straight down at it.
        level.m_46597_(below, Blocks.f_49990_.m_49966_());
        player.m_146926_(90F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.CAPSULE.get()));
        // The capsule's use returns the filled stack; its fluid is read from that stack, not from
        // the hand.
        ItemStack result = Content.CAPSULE.get().m_7203_(level, player, InteractionHand.MAIN_HAND).m_19095_();
        assertEquals(Fluids.f_76193_, CrystalCapsule.fluid(result));
        // Taking up the water leaves air where the source was.
        assertTrue(level.m_8055_(below).m_60795_());
    }

    @Test
    void eachBundledClusterMetalHasItsClusterEnabledOnlyWithItsIngot() {
        BaseServer.server();
        // There is one cluster entry for each metal defined in the bundled table.
        assertEquals(ClusterMetals.definitions().size(), Metallurgy.CLUSTERS.size());
        assertTrue(Metallurgy.CLUSTERS.containsKey("aluminum"));
        // The aluminum cluster item is registered even though it is disabled, so enabling is
        // decided apart from registration.
        assertTrue(ForgeRegistries.ITEMS.containsKey(new net.minecraft.resources.ResourceLocation("thaumacont_gadgets", "aluminum_cluster")));
        // No loaded mod makes aluminum ingots here, so its clusters stay off and unknown metals are refused.
        assertFalse(Metallurgy.enabled("aluminum"));
        assertFalse(Metallurgy.enabled("unobtainium"));
        var row = com.google.gson.JsonParser.parseString("{\"id\":\"othermod:zinc\",\"color\":255,\"ore_tag\":\"forge:ores/zinc\",\"ingot_tag\":\"forge:ingots/zinc\"}").getAsJsonObject();
        // Decoding turns the row's namespaced id into a path: for othermod:zinc, the namespace
        // becomes a folder and the name gets _cluster appended.
        assertEquals("clusters/othermod/zinc_cluster", ClusterMetals.decode(row).itemPath());
    }

    @Test
    void aMultipartTubeCarriesEssentiaAndKeepsItWhenSaved() {
        ServerLevel level = BaseServer.server().m_129783_();
        // There is one multipart part for each tube flow kind.
        assertEquals(me.evrimex.thaumacont.base.content.EssentiaTubeFlow.Kind.values().length, MultipartCompat.PARTS.size());
        var part = MultipartCompat.PARTS.get("essentia_buffer").get().createPart(false);
        part.bind(level, new BlockPos(9300, 70, 9000));
        var aer = TCAspects.catalog().require("aer");
        // Of the 10 aer offered from above, the buffer part takes 8 and refuses the rest.
        assertEquals(8, part.view().addEssentia(aer, 10, net.minecraft.core.Direction.UP));
        var saved = new net.minecraft.nbt.CompoundTag();
        part.save(saved);
        var loaded = MultipartCompat.PARTS.get("essentia_buffer").get().createPart(false);
        // A fresh part loaded from the saved tag must hold the same amount and aspect as the one
        // that was saved.
        loaded.load(saved);
        assertEquals(8, loaded.view().amount());
        assertEquals(aer, loaded.view().aspect());
        // Bound to its place after loading, as when its chunk loads, it keeps what it held.
        loaded.bind(level, new BlockPos(9300, 70, 9000));
        assertEquals(8, loaded.view().amount());
    }

    @Test
    void wornPrimordialArmourCutsHarmfulEffects() {
        ServerPlayer player = BaseServer.join("Primordial");
        player.m_8061_(net.minecraft.world.entity.EquipmentSlot.HEAD, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("thaumacont_gadgets", "primordial_helmet"))));
        player.m_8061_(net.minecraft.world.entity.EquipmentSlot.FEET, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("thaumacont_gadgets", "primordial_boots"))));
        // Poison is applied for 300 ticks at amplifier 2.
        player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19614_, 300, 2));
        var poison = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19614_);
        // With a helmet and boots worn, the 300 ticks become 100 and amplifier 2 becomes 0.
        assertEquals(100, poison.m_19557_());
        assertEquals(0, poison.m_19564_());
        player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19605_, 300, 2));
        // The second effect, which the test treats as not harmful, keeps its amplifier of 2.
        assertEquals(2, player.m_21124_(net.minecraft.world.effect.MobEffects.f_19605_).m_19564_());
    }
    @Test
    void anInfusionThatMakesAPrimordialPieceLeavesAPowerlessPearl() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos center = new BlockPos(9950, 70, 9000);
        level.m_46597_(center, me.evrimex.thaumacont.base.content.TCArcane.ARCANE_PEDESTAL.get().m_49966_());
        // The pedestal's block entity is fetched through its type, which fails if the placed block
        // has no matching entity.
        var pedestal = me.evrimex.thaumacont.base.content.TCArcane.ARCANE_PEDESTAL_ENTITY.get().m_58949_(level, center);
        ItemStack helmet = new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("thaumacont_gadgets", "primordial_helmet")));
        // The context has a null first and last argument, the pedestal, a crafter name, and the
        // helmet as the result; commit returns true when it finishes.
        assertTrue(me.evrimex.thaumacont.base.api.crafting.InfusionLifecycle.commit(new me.evrimex.thaumacont.base.api.crafting.InfusionLifecycle.Context(null, pedestal, "Infuser", helmet, null)));
        // Only the id's path is compared, so a powerless pearl from any namespace counts, as long
        // as its item entity lies within two blocks of the pedestal.
        assertTrue(level.m_45976_(net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(center).m_82400_(2)).stream()
                .anyMatch(item -> ForgeRegistries.ITEMS.getKey(item.m_32055_().m_41720_()).m_135815_().equals("powerless_pearl")));
    }

    @Test
    void theVillageWorkshopIsAPlankHutWithAChest() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos foot = new BlockPos(9400, 70, 9000);
        var workshop = new WGWorldgen.Workshop(foot);
        // The piece is built directly into the level, with null managers and generator, the
        // level's random source, and the piece's own bounding box.
        workshop.m_213694_(level, null, null, level.f_46441_, workshop.m_73547_(), new net.minecraft.world.level.ChunkPos(foot), foot);
        assertEquals(Blocks.f_50705_, level.m_8055_(foot.m_7918_(2, 1, 0)).m_60734_());
        // An air block on the hut's side, one block above the foot, is taken as the doorway.
        assertTrue(level.m_8055_(foot.m_7918_(0, 1, -2)).m_60795_(), "the door");
        var chest = assertInstanceOf(net.minecraft.world.level.block.entity.ChestBlockEntity.class, level.m_7702_(foot.m_7918_(1, 0, 1)));
        // A chest that is not empty shows its loot was filled when the piece was built.
        assertFalse(chest.m_7983_(), "the chest holds the workshop loot");
        assertEquals(WGWorldgen.WORKSHOP.get(), workshop.m_214000_());
    }

    @Test
    void theMirrorPumpMovesEssentiaFromBehindToTheFront() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pump = new BlockPos(9500, 70, 9000);
        // The pump faces east, so west is behind it and east is in front.
        level.m_46597_(pump, Content.MIRROR_PUMP.get().m_49966_().m_61124_(MirrorPump.FACING, net.minecraft.core.Direction.EAST));
        var tubes = me.evrimex.thaumacont.base.content.TCArcane.ESSENTIA_TUBE_ENTITY;
        level.m_46597_(pump.m_121945_(net.minecraft.core.Direction.WEST), ForgeRegistries.BLOCKS.getValue(new net.minecraft.resources.ResourceLocation("thaumacontinuum", "essentia_buffer")).m_49966_());
        level.m_46597_(pump.m_122029_(), ForgeRegistries.BLOCKS.getValue(new net.minecraft.resources.ResourceLocation("thaumacontinuum", "essentia_tube")).m_49966_());
        var behind = tubes.get().m_58949_(level, pump.m_121945_(net.minecraft.core.Direction.WEST));
        var front = tubes.get().m_58949_(level, pump.m_122029_());
        var aer = TCAspects.catalog().require("aer");
        // Four aer are put into the buffer behind the pump.
        behind.addEssentia(aer, 4, net.minecraft.core.Direction.UP);
        var tile = (MirrorPump.Tile) level.m_7702_(pump);
        assertTrue(tile.pump());
        // One stroke moves one unit: 4 becomes 3 behind, and the tube in front now holds aer.
        assertEquals(3, behind.amount());
        assertEquals(aer, front.aspect());
        // The tube in front holds one: the next stroke finds no room.
        assertFalse(tile.pump());
    }

    /** The tile lock opens for its code alone, the extruder makes cobblestone between water and lava, coal lights the sauna stove. */
    @Test
    void theTileLockExtruderAndSaunaStoveDoTheirWork() {
        ServerPlayer player = BaseServer.join("Tinker");
        ServerLevel level = player.m_284548_();
        BlockPos lock = new BlockPos(9600, 70, 9000);
        level.m_46597_(lock, Content.LOCK.get().m_49966_());
        var tile = (Devices.LockTile) level.m_7702_(lock);
        var menu = new Devices.LockMenu(1, player.m_150109_(), tile);
        // Each of the three presses, 4, 2 and 11, is accepted.
        for (int button : new int[] {4, 2, 11}) assertTrue(menu.m_6366_(player, button));
        // The entry 4, 1 is not checked button by button; only its closing press matters.
        for (int button : new int[] {4, 1}) menu.m_6366_(player, button);
        // Pressing 11 after the wrong entry is refused and the lock stays shut.
        assertFalse(menu.m_6366_(player, 11));
        assertFalse(level.m_8055_(lock).m_61143_(Devices.OPEN));
        // Entering 4, 2 and 11 again opens the lock, and the open lock has an empty collision
        // shape.
        for (int button : new int[] {4, 2, 11}) menu.m_6366_(player, button);
        assertTrue(level.m_8055_(lock).m_61143_(Devices.OPEN));
        assertTrue(level.m_8055_(lock).m_60812_(level, lock).m_83281_());

        BlockPos extruder = new BlockPos(9700, 70, 9000);
        // The extruder faces east, with water placed on one side and lava on another.
        level.m_46597_(extruder, Content.STONE_EXTRUDER.get().m_49966_().m_61124_(Devices.FACING, net.minecraft.core.Direction.EAST));
        level.m_46597_(extruder.m_122012_(), Blocks.f_49990_.m_49966_());
        level.m_46597_(extruder.m_122019_(), Blocks.f_49991_.m_49966_());
        // Exactly one extruder cycle of ticks is run before looking for the dropped stone near its
        // front.
        BaseServer.tick(Devices.ExtruderTile.TIME);
        assertTrue(level.m_45976_(net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(extruder.m_122029_()).m_82400_(1))
                .stream().anyMatch(item -> item.m_32055_().m_150930_(net.minecraft.world.item.Items.f_42329_)));

        BlockPos stove = new BlockPos(9800, 70, 9000);
        level.m_46597_(stove, Content.SAUNA_STOVE.get().m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(net.minecraft.world.item.Items.f_42413_));
        level.m_8055_(stove).m_60664_(level, player, InteractionHand.MAIN_HAND, new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.m_82512_(stove), net.minecraft.core.Direction.UP, stove, false));
        // Using the held item on the stove lights it and uses up the single item, leaving the hand
        // empty.
        assertTrue(level.m_8055_(stove).m_61143_(Devices.LIT));
        assertTrue(player.m_21205_().m_41619_());
    }

    @Test
    void roseVinesLieOnTheSidePlacedAgainstAndGrowAlsoByAnAgeingStone() {
        ServerPlayer player = BaseServer.join("Gardener");
        ServerLevel level = player.m_284548_();
        BlockPos wall = new BlockPos(9900, 70, 9000);
        level.m_46597_(wall, Blocks.f_50069_.m_49966_());
        ItemStack vines = new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("thaumacont_gadgets", "rose_vines")));
        player.m_21008_(InteractionHand.MAIN_HAND, vines);
        var hit = new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.m_82512_(wall), net.minecraft.core.Direction.SOUTH, wall, false);
        // The vines are used on the wall's south face, so they land in the block beside that face.
        vines.m_41661_(new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        var state = level.m_8055_(wall.m_122019_());
        // Placed against the wall, the vines attach on the side facing it and not on the bottom.
        assertTrue(state.m_61143_(Devices.RoseVines.SIDES.get(net.minecraft.core.Direction.NORTH)));
        assertFalse(state.m_61143_(Devices.RoseVines.SIDES.get(net.minecraft.core.Direction.DOWN)));
        // One random tick on the vines raises their AGE from 0 to 1.
        state.m_222972_(level, wall.m_122019_(), level.f_46441_);
        assertEquals(1, level.m_8055_(wall.m_122019_()).m_61143_(Devices.RoseVines.AGE));
        // An ageing stone beside them gives them a growth tick of their own.
        level.m_46597_(wall.m_122019_().m_122029_(), Content.AGEING_STONE.get().m_49966_());
        // A random tick on the ageing stone passes a growth tick to the vines next to it, raising
        // AGE to 2.
        level.m_8055_(wall.m_122019_().m_122029_()).m_222972_(level, wall.m_122019_().m_122029_(), level.f_46441_);
        assertEquals(2, level.m_8055_(wall.m_122019_()).m_61143_(Devices.RoseVines.AGE));
        // A second ageing stone beside the first gets no tick from it, so the two do not tick each other without end.
        level.m_46597_(wall.m_122019_().m_122029_().m_122029_(), Content.AGEING_STONE.get().m_49966_());
        // After the second stone is added, ticking the first stone again raises AGE by exactly 1.
        // If the stones ticked each other, each tick would start another.
        level.m_8055_(wall.m_122019_().m_122029_()).m_222972_(level, wall.m_122019_().m_122029_(), level.f_46441_);
        assertEquals(3, level.m_8055_(wall.m_122019_()).m_61143_(Devices.RoseVines.AGE));
    }

    @Test
    void aPlacedSarcophagusTakesThreeBlocksAndOpensWhole() {
        ServerPlayer player = BaseServer.join("Mortician");
        ServerLevel level = player.m_284548_();
        BlockPos floor = new BlockPos(9990, 70, 9000);
        level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        ItemStack coffin = new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("thaumacont_gadgets", "sarcophagus")));
        player.m_21008_(InteractionHand.MAIN_HAND, coffin);
        coffin.m_41661_(new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND,
                new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.m_82512_(floor), net.minecraft.core.Direction.UP, floor, false)));
        BlockPos head = floor.m_7494_();
        var facing = level.m_8055_(head).m_61143_(Devices.FACING);
        // The foot lies two blocks from the head, along a direction derived from the head's
        // FACING.
        BlockPos foot = head.m_5484_(facing.m_122427_(), 2);
        // PART 2 marks the far end of the three blocks the sarcophagus takes up.
        assertEquals(2, level.m_8055_(foot).m_61143_(Devices.PART));
        level.m_8055_(foot).m_60664_(level, player, InteractionHand.MAIN_HAND, new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.m_82512_(foot), net.minecraft.core.Direction.UP, foot, false));
        // Using the foot opens the head as well, so the whole sarcophagus opens together.
        assertTrue(level.m_8055_(head).m_61143_(Devices.OPEN));
        level.m_46597_(head, Blocks.f_50016_.m_49966_());
        // Replacing the head with air also removes the foot.
        assertTrue(level.m_8055_(foot).m_60795_());
    }
}
