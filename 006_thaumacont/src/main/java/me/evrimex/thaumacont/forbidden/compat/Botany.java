/*
 * The Botania bridge's flowers and wand parts. Four flowers are registered with their block
 * entities: the euclidaisy turns a full buffer of mana into a wisp essence of two aspect units;
 * the whisperweed spends mana to whisper research to a player near it; the bloodthorn spends mana
 * to weaken (Weakness III) a creature beside it that is not weak already; and the tainthistle, a
 * generating flower, drinks flux goo near it and burns it into mana over time. setup gives the
 * livingwood and dreamwood rods their vis regrowth.
 */
package me.evrimex.thaumacont.forbidden.compat;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.api.wands.WandRod;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FiniteFluidBlock;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WispEssenceItem;
import me.evrimex.thaumacont.forbidden.Content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.RegistryObject;
import vazkii.botania.api.block_entity.FunctionalFlowerBlockEntity;
import vazkii.botania.api.block_entity.GeneratingFlowerBlockEntity;
import vazkii.botania.api.block_entity.SpecialFlowerBlockEntity;
import vazkii.botania.common.block.SpecialFlowerBlock;

/**
 * register fills TYPES and type reads it. Both the flower blocks and the two block entity classes
 * resolve their type through it, so type must not run before register has put the id.
 */
public final class Botany {
    /**
     * A LinkedHashMap keeps the ids in the order the loop registers them.
     */
    private static final Map<String, RegistryObject<BlockEntityType<SpecialFlowerBlockEntity>>> TYPES = new LinkedHashMap<>();

    private Botany() {
    }

    public static void register() {
        for (String id : new String[]{"euclidaisy", "whisperweed", "tainthistle", "bloodthorn"}) {
            // The block's type supplier calls type(id) only when asked. By then the TYPES.put on
            // the next line has run for this id.
            var block = Content.block(id, () -> new SpecialFlowerBlock(MobEffects.f_19610_, 8, BlockBehaviour.Properties.m_60926_(Blocks.f_50111_), () -> type(id)));
            // One factory serves all four ids: "tainthistle" builds a Tainthistle and each other
            // id builds a Functional carrying that id.
            TYPES.put(id, Content.ENTITIES.register(id, () -> BlockEntityType.Builder.<SpecialFlowerBlockEntity>m_155273_(
                    (pos, state) -> id.equals("tainthistle") ? new Tainthistle(pos, state) : new Functional(id, pos, state), block.get()).m_58966_(null)));
        }
    }

    public static BlockEntityType<SpecialFlowerBlockEntity> type(String path) {
        // An id never registered gives null from the map, and the .get() call then throws.
        return TYPES.get(path).get();
    }

    /** The livingwood rod regrows a point of each primal every 40 ticks, the dreamwood ones every 20. */
    public static void setup() {
        WandRod.registerUpdate("thaumacont_forbidden:livingwood", (stack, player) -> regrow(stack, player, 40));
        WandRod.registerUpdate("thaumacont_forbidden:dreamwood", (stack, player) -> regrow(stack, player, 20));
        // The dreamwood staff shares the dreamwood rod's 20-tick interval.
        WandRod.registerUpdate("thaumacont_forbidden:dreamwood_staff", (stack, player) -> regrow(stack, player, 20));
    }

    private static void regrow(ItemStack stack, Player player, int interval) {
        // Nothing regrows while f_46443_ is set, on ticks that are not a multiple of the interval,
        // or for an item that is not a CastingWandItem. With interval 40, f_19797_ values 40, 80,
        // 120 pass.
        if (player.m_9236_().f_46443_ || player.f_19797_ % interval != 0 || !(stack.m_41720_() instanceof CastingWandItem wand)) return;
        // Each primal below the wand's capacity gains one vis, and primals already at capacity are
        // skipped. A wand missing two primals gains two points per pass.
        for (Aspect aspect : TCAspects.catalog().primals())
            if (wand.vis(stack, aspect) < wand.capacity(stack)) wand.addVis(stack, aspect, 1, false, true);
    }

    /** The euclidaisy, whisperweed and bloodthorn, told apart by their id. */
    public static class Functional extends FunctionalFlowerBlockEntity {
        public static final int ESSENCE_COST = 9000, WHISPER_COST = 500, THORN_COST = 40;
        /**
         * The id, and not the Java type, picks the flower's behaviour in getMaxMana and
         * tickFlower.
         */
        private final String id;

        public Functional(String id, BlockPos pos, BlockState state) {
            super(type(id), pos, state);
            this.id = id;
        }

        @Override
        public int getMaxMana() {
            // The euclidaisy's buffer equals its cost, so it acts only when full. The whisperweed
            // holds 1000, enough for two whispers. Any other id, in practice the bloodthorn, holds
            // 400, ten weakenings.
            return switch (id) {
                case "euclidaisy" -> ESSENCE_COST;
                case "whisperweed" -> WHISPER_COST * 2;
                default -> THORN_COST * 10;
            };
        }

        @Override
        public void tickFlower() {
            // All flower effects run only when a level is set and its f_46443_ is false.
            if (m_58904_() == null || m_58904_().f_46443_) return;
            switch (id) {
                case "euclidaisy" -> {
                    if (getMana() < ESSENCE_COST) return;
                    var primals = TCAspects.catalog().primals();
                    // A primal is picked at random by index from the catalog's primals list.
                    Aspect aspect = primals.get(m_58904_().f_46441_.m_188503_(primals.size()));
                    ItemStack essence = ((WispEssenceItem) TCItems.WISP_ESSENCE.get()).of(aspect);
                    // The essence drops at the block's centre, offset 0.5 on each axis.
                    m_58904_().m_7967_(new ItemEntity(m_58904_(), f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5, essence));
                    addMana(-ESSENCE_COST);
                }
                case "whisperweed" -> {
                    // Besides needing 500 mana, the whisperweed acts only when m_46467_ is a
                    // multiple of 100. That means at most one whisper per 100 of that counter.
                    if (getMana() < WHISPER_COST || m_58904_().m_46467_() % 100 != 0) return;
                    // Candidates are ServerPlayers in the block's box grown by 4, leaving out
                    // those whose m_5833_ is true.
                    var players = m_58904_().m_6443_(ServerPlayer.class, new AABB(f_58858_).m_82400_(4), player -> !player.m_5833_());
                    if (players.isEmpty()) return;
                    var primals = TCAspects.catalog().primals();
                    // Only the first player in the returned list gets the point: one point of a
                    // random primal, wrapped into the api's Aspect type.
                    ThaumaContinuumApiHelper.addResearchPoints(players.get(0), me.evrimex.thaumacont.base.api.aspects.Aspect.wrap(primals.get(m_58904_().f_46441_.m_188503_(primals.size()))), (short) 1);
                    addMana(-WHISPER_COST);
                }
                default -> {
                    if (getMana() < THORN_COST) return;
                    // Targets are living non-players within 2 blocks that do not already have
                    // f_19613_. Anything already weakened is passed over until the effect ends.
                    for (LivingEntity target : m_58904_().m_6443_(LivingEntity.class, new AABB(f_58858_).m_82400_(2), living -> !(living instanceof Player) && !living.m_21023_(MobEffects.f_19613_))) {
                        // Amplifier 2 is level III, for 200 ticks.
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 2));
                        addMana(-THORN_COST);
                        // The return after the first target limits each tick to one creature and
                        // one charge of 40 mana.
                        return;
                    }
                }
            }
        }
    }

    /** The tainthistle: flux goo within RANGE is drunk, BURN ticks a quantum, each burning tick making GAIN mana. */
    public static class Tainthistle extends GeneratingFlowerBlockEntity {
        public static final int RANGE = 2, BURN = 20, GAIN = 2;
        /**
         * burnTime counts down the ticks left from the last goo block drunk.
         */
        private int burnTime;

        public Tainthistle(BlockPos pos, BlockState state) {
            super(type("tainthistle"), pos, state);
        }

        @Override
        public int getMaxMana() {
            return 1000;
        }

        @Override
        public void tickFlower() {
            if (m_58904_() == null || m_58904_().f_46443_) return;
            // While burning, each tick adds GAIN mana and no new goo is looked for. A second goo
            // block waits until burnTime reaches 0.
            if (burnTime > 0) {
                burnTime--;
                addMana(GAIN);
                return;
            }
            // The scan covers the 5×3×5 box of 75 positions around the flower and takes the first
            // goo block in iteration order.
            for (BlockPos at : BlockPos.m_121940_(f_58858_.m_7918_(-RANGE, -1, -RANGE), f_58858_.m_7918_(RANGE, 1, RANGE))) {
                BlockState state = m_58904_().m_8055_(at);
                if (!state.m_60713_(TCArcane.FLUX_GOO.get())) continue;
                // The burn lasts QUANTA × BURN ticks: a goo block at 3 quanta gives 60 ticks,
                // which is 120 mana at GAIN 2.
                burnTime = state.m_61143_(FiniteFluidBlock.QUANTA) * BURN;
                // The goo block is replaced with the f_50016_ state, so each block is drunk once.
                m_58904_().m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
                return;
            }
        }

        @Override
        public void writeToPacketNBT(CompoundTag tag) {
            super.writeToPacketNBT(tag);
            // burnTime goes into the packet NBT under the same key readFromPacketNBT reads, so the
            // client sees the remaining burn.
            tag.m_128405_("burnTime", burnTime);
        }

        @Override
        public void readFromPacketNBT(CompoundTag tag) {
            super.readFromPacketNBT(tag);
            burnTime = tag.m_128451_("burnTime");
        }
    }
}
