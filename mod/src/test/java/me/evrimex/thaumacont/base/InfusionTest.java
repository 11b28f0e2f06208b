/*
 * Infusion on the altar as a player does it: a matrix over its centre pedestal and four pillars, the inert
 * thaumium caps on the centre, three salis mundus on pedestals around it and jars of auram and potentia nearby.
 * The wand wakes the matrix, then starts the infusion, which takes the components and the essentia and leaves
 * the charged caps on the centre. Without the research, nothing starts. A moving source that an addon registers
 * feeds the matrix as a jar does.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.List;
import java.util.Optional;
import me.evrimex.thaumacont.base.api.aspects.MobileEssentiaSources;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlockEntity;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaSource;
import me.evrimex.thaumacont.base.content.EssentiaSources;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * Altars are built at z 900 and y 70, with x 0, 40, 80 and 120 for the separate tests. Players and
 * registrations persist across tests on the shared server.
 */
class InfusionTest {
    /**
     * Looks up an item by path in the thaumacontinuum namespace of the Forge item registry.
     */
    static Item item(String path) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum", path)); }

    /**
     * Places a pedestal and puts the stack in its slot 0. The matrix finds its centre item and its
     * components there.
     */
    static ArcanePedestalBlockEntity pedestal(ServerLevel level, BlockPos pos, ItemStack stack) {
        level.m_7731_(pos, TCArcane.ARCANE_PEDESTAL.get().m_49966_(), 3);
        ArcanePedestalBlockEntity pedestal = (ArcanePedestalBlockEntity) level.m_7702_(pos);
        pedestal.m_6836_(0, stack);
        return pedestal;
    }

    static EssentiaJarBlockEntity jar(ServerLevel level, BlockPos pos, String aspect) {
        level.m_7731_(pos, TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
        EssentiaJarBlockEntity jar = (EssentiaJarBlockEntity) level.m_7702_(pos);
        // Each jar starts with 20 units. The later assertions count what infusion took from that
        // 20.
        jar.addToContainer(TCAspects.catalog().require(aspect), 20);
        return jar;
    }

    /** Builds the altar at x and uses the wand on the matrix twice (wake, then start); returns the matrix. */
    static InfusionMatrixBlockEntity altar(ServerPlayer player, int x) {
        // The matrix sits at (x, 70, 900). Pillars stand at its four diagonal corners, with the
        // base at y 68 and the top at y 69.
        ServerLevel level = player.m_284548_();
        BlockPos matrix = new BlockPos(x, 70, 900);
        for (int dx : new int[] {-1, 1}) for (int dz : new int[] {-1, 1}) {
            level.m_7731_(matrix.m_7918_(dx, -2, dz), TCArcane.INFUSION_PILLAR.get().m_49966_(), 3);
            level.m_7731_(matrix.m_7918_(dx, -1, dz), TCArcane.INFUSION_PILLAR_TOP.get().m_49966_(), 3);
        }
        // The centre pedestal is two blocks below the matrix, at y 68, and holds the inert
        // thaumium cap.
        pedestal(level, matrix.m_6625_(2), new ItemStack(item("wand_cap_thaumium_inert")));
        // The three salis mundus pedestals stand 3 blocks east, west and south of the matrix
        // column, at y 68.
        for (BlockPos at : new BlockPos[] {matrix.m_7918_(3, -2, 0), matrix.m_7918_(-3, -2, 0), matrix.m_7918_(0, -2, 3)})
            pedestal(level, at, new ItemStack(item("salis_mundus")));
        // The jars stand at (x+4, 68, 904) and (x-4, 68, 904), holding auram and potentia.
        jar(level, matrix.m_7918_(4, -2, 4), "auram");
        jar(level, matrix.m_7918_(-4, -2, 4), "potentia");
        // The matrix goes in last, once the pillars, pedestals and jars around it are in place for
        // the wand's use.
        level.m_7731_(matrix, TCArcane.INFUSION_MATRIX.get().m_49966_(), 3);
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        player.m_21008_(InteractionHand.MAIN_HAND, wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false));
        var hit = new BlockHitResult(Vec3.m_82512_(matrix), Direction.UP, matrix, false);
        // The wand's onItemUseFirst is called twice on the matrix's top face. The first call wakes
        // the altar and the second starts the infusion.
        for (int use = 0; use < 2; use++) wand.onItemUseFirst(player.m_21205_(), new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        return (InfusionMatrixBlockEntity) level.m_7702_(matrix);
    }

    @Test
    void theAltarInfusesTheCapsWithTheComponentsAndEssentia() {
        ServerPlayer player = BaseServer.join("Infuser");
        player.m_6749_(30);
        // The CAP_thaumium research is what lets the infusion start. The test without it shows the
        // same altar staying idle.
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> knowledge.rememberResearch("CAP_thaumium"));
        // In the nether, whose random nothing else here draws on, seeded so that no instability event interrupts the craft.
        ServerLevel nether = player.f_8924_.m_129880_(net.minecraft.world.level.Level.f_46429_);
        // The player is moved into the nether before the altar is built, because the altar helper
        // builds in the player's current level. The spot at (0.5, 71, 905.5) is next to the matrix
        // at x 0.
        player.m_8999_(nether, 0.5, 71, 905.5, 0, 0);
        nether.f_46441_.m_188584_(11);
        InfusionMatrixBlockEntity matrix = altar(player, 0);
        assertTrue(matrix.crafting());
        // Ticking one at a time, with a cap of 2000, stops the loop as soon as the craft ends. A
        // craft that never ends then fails the next assertion instead of hanging.
        for (int tick = 0; tick < 2000 && matrix.crafting(); tick++) BaseServer.tick(1);
        assertFalse(matrix.crafting());
        var level = player.m_284548_();
        // The charged cap is read from the centre pedestal, two below the matrix.
        var center = (ArcanePedestalBlockEntity) level.m_7702_(matrix.m_58899_().m_6625_(2));
        assertTrue(center.m_8020_(0).m_150930_(item("wand_cap_thaumium")), center.m_8020_(0).toString());
        // The east component pedestal is now empty, so its salis mundus was used.
        assertTrue(((ArcanePedestalBlockEntity) level.m_7702_(matrix.m_58899_().m_7918_(3, -2, 0))).m_8020_(0).m_41619_());
        // Auram fell from 20 to 14, so the infusion took 6.
        assertEquals(14, ((EssentiaJarBlockEntity) level.m_7702_(matrix.m_58899_().m_7918_(4, -2, 4))).amount());
        // Potentia fell from 20 to 8, so the infusion took 12.
        assertEquals(8, ((EssentiaJarBlockEntity) level.m_7702_(matrix.m_58899_().m_7918_(-4, -2, 4))).amount());
        Host.leave(player);
    }

    @Test
    void aMovingSourceInReachFeedsTheMatrix() {
        // No player is needed here, so the matrix is placed in the server's main level.
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(120, 70, 900);
        level.m_7731_(pos, TCArcane.INFUSION_MATRIX.get().m_49966_(), 3);
        var matrix = level.m_7702_(pos);
        var ignis = TCAspects.catalog().require("ignis");
        var held = new AspectAmounts().add(ignis, 1);
        Vec3 at = Vec3.m_82512_(pos.m_7918_(5, 0, 0));
        // The supplier ignores the level and bounds it is given. It always returns one source, 5
        // blocks east of the matrix, and it stays registered for the rest of the run.
        MobileEssentiaSources.register(new ResourceLocation("thaumacontinuum", "test_carried"),
                (inLevel, bounds) -> List.of(new MobileEssentiaSources.Located(at,
                        new EssentiaSource() {
                            // The anonymous source answers from held, which starts with 1 ignis.
                            // contains is true only while held has at least the amount asked.
                            @Override public boolean contains(Aspect aspect, int amount) { return held.amount(aspect) >= amount; }
                            @Override public boolean takeFromContainer(Aspect aspect, int amount) { return held.reduce(aspect, amount); }
                        })));
        // Before any drain, the source's 1 ignis makes the matrix see ignis as available.
        assertTrue(EssentiaSources.contains(matrix, ignis, null, 12));
        // The drain reports the source's block position, 5 east of the matrix. Taking from held
        // drops ignis from 1 to 0.
        assertEquals(Optional.of(pos.m_7918_(5, 0, 0)), EssentiaSources.drain(matrix, ignis, null, 12, false));
        // With held empty, the same query now fails.
        assertFalse(EssentiaSources.contains(matrix, ignis, null, 12));
    }

    @Test
    void withoutTheResearchTheMatrixDoesNotStart() {
        ServerPlayer player = BaseServer.join("Unread");
        // This player has no CAP_thaumium research. The altar at x 40 still wakes, but the second
        // wand use starts nothing.
        InfusionMatrixBlockEntity matrix = altar(player, 40);
        assertTrue(matrix.active());
        assertFalse(matrix.crafting());
        BaseServer.tick(40);
        var center = (ArcanePedestalBlockEntity) player.m_284548_().m_7702_(matrix.m_58899_().m_6625_(2));
        // After 40 ticks the centre still holds the inert cap.
        assertTrue(center.m_8020_(0).m_150930_(item("wand_cap_thaumium_inert")));
        Host.leave(player);
    }

    @Test
    void enchantingStopsAtTheLimitUnlessEnhancedAndThenThePastLevelTakesAVoidSeed() {
        var server = BaseServer.server();
        // The smite infusion recipe is found by its id among all recipes of the infusion type.
        var recipe = server.m_129894_().m_44013_(TCArcane.INFUSION_RECIPE_TYPE.get()).stream()
                .filter(r -> r.m_6423_().toString().equals("thaumacontinuum:infusion/enchantment/smite")).findFirst().orElseThrow();
        ItemStack sword = new ItemStack(item("elemental_sword"));
        net.minecraft.world.item.enchantment.EnchantmentHelper.m_44865_(java.util.Map.of(net.minecraft.world.item.enchantment.Enchantments.f_44978_, 4), sword);
        assertTrue(recipe.acceptsCenter(sword));
        // An enchantment at level 4 is accepted, and its plan needs 3 components.
        assertEquals(3, recipe.plan(sword).components().size());
        ItemStack full = new ItemStack(item("elemental_sword"));
        net.minecraft.world.item.enchantment.EnchantmentHelper.m_44865_(java.util.Map.of(net.minecraft.world.item.enchantment.Enchantments.f_44978_, 5), full);
        // Level 5 is refused while the enhanced-enchanting setting is off.
        assertFalse(recipe.acceptsCenter(full));
        // The setting is server-wide, so the finally block turns it back off even when an
        // assertion fails. Other tests then see the default.
        me.evrimex.thaumacont.base.config.TCConfig.SERVER.enhancedInfusionEnchanting.set(true);
        try {
            assertTrue(recipe.acceptsCenter(full));
            var needed = recipe.plan(full).components();
            // Going past level 5 adds a void seed as the plan's last component, and the plan's
            // output raises the level to 6.
            assertTrue(needed.get(needed.size() - 1).matches(new ItemStack(item("void_seed"))), "level 6 takes a void seed");
            assertEquals(6, net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44978_, recipe.plan(full).output().apply(full)));
        } finally {
            me.evrimex.thaumacont.base.config.TCConfig.SERVER.enhancedInfusionEnchanting.set(false);
        }
    }

    @Test
    void theWandFormsThePillarsFromArcaneStoneAndWakesTheAltar() {
        ServerPlayer player = BaseServer.join("Mason");
        ServerLevel level = player.m_284548_();
        BlockPos matrix = new BlockPos(80, 70, 900);
        for (int dx : new int[] {-1, 1}) for (int dz : new int[] {-1, 1}) {
            // Arcane stone bricks go at the base corners (y 68) and arcane stone at the tops (y
            // 69). The centre pedestal is left empty.
            level.m_7731_(matrix.m_7918_(dx, -2, dz), TCArcane.ARCANE_STONE_BRICKS.get().m_49966_(), 3);
            level.m_7731_(matrix.m_7918_(dx, -1, dz), TCArcane.ARCANE_STONE.get().m_49966_(), 3);
        }
        pedestal(level, matrix.m_6625_(2), ItemStack.f_41583_);
        level.m_7731_(matrix, TCArcane.INFUSION_MATRIX.get().m_49966_(), 3);
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        player.m_21008_(InteractionHand.MAIN_HAND, wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false));
        // A single wand use both forms the pillars and wakes the matrix. Two of the four corners
        // are checked for the change.
        wand.onItemUseFirst(player.m_21205_(), new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(matrix), Direction.UP, matrix, false)));
        assertTrue(level.m_8055_(matrix.m_7918_(1, -2, -1)).m_60713_(TCArcane.INFUSION_PILLAR.get()));
        assertTrue(level.m_8055_(matrix.m_7918_(-1, -1, 1)).m_60713_(TCArcane.INFUSION_PILLAR_TOP.get()));
        assertTrue(((InfusionMatrixBlockEntity) level.m_7702_(matrix)).active());
        Host.leave(player);
    }
}
