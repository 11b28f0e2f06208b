/*
 * Runs each machine's per-tick behaviour and handles player clicks on it, choosing the behaviour
 * by MachineKind. tick sends the fusor to fusion and returns. Other kinds with essentia capacity
 * first pull essentia from neighbouring EssentiaTransport blocks. Dynamo and processor kinds then
 * go to their own routines, and the remaining kinds go through a switch, several of them to other
 * classes. Settings live in entity fields and in string-keyed entries of te.state, which tick
 * handlers and click handlers both read and write, for example the fusor port keys "side<n>",
 * "aspect<n>", "amount<n>" and "phial<n>" indexed by Direction ordinal. Every mutation is followed
 * by te.changed(), and most click branches change state only when the level's f_46443_ flag is
 * false.
 */
package me.evrimex.thaumacont.technomancy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;

import me.evrimex.thaumacont.base.api.aspects.EssentiaStorageApi;
import me.evrimex.thaumacont.base.api.aspects.IEssentiaStorage;
import me.evrimex.thaumacont.base.api.nodes.NodeApi;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaJarItem;
import me.evrimex.thaumacont.base.content.EssentiaPhialItem;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.base.content.JarLabelItem;
import me.evrimex.thaumacont.base.content.StoredAspectItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.base.content.WorldBiomeChanges;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.technomancy.compat.MagicIntegration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only static routines; the private constructor at the end prevents instances.
 */
public final class MachineLogic {
    /**
     * An empty string returns null without a catalog lookup, and an unknown tag also gives null,
     * so every caller must handle a null aspect.
     */
    public static Aspect aspect(String s) {
        return s.isEmpty() ? null : TCAspects.catalog().find(s).orElse(null);
    }

    /**
     * Looks up the block entity only after the level check on p passes, and otherwise returns
     * null; every caller treats null as having no usable neighbour.
     */
    public static BlockEntity loaded(MachineEntity te, BlockPos p) {
        return te.m_58904_().m_46805_(p) ? te.m_58904_().m_7702_(p) : null;
    }

    /**
     * Order matters here. The fusor returns before pullEssentia because it moves essentia through
     * its own per-port counters. Other kinds pull first, so dynamos and processors see this tick's
     * essentia before they use it.
     */
    public static void tick(MachineEntity te) {
        if (te.kind == MachineKind.ESSENTIA_FUSOR) {
            fusion(te);
            return;
        }
        // The consumer, condenser and creative jar are excluded even when they have capacity, so
        // pullEssentia never fills them from neighbours.
        if (te.kind.essentiaCapacity > 0 &&
                te.kind != MachineKind.ELDRITCH_CONSUMER &&
                te.kind != MachineKind.ENERGY_CONDENSER &&
                te.kind != MachineKind.CREATIVE_JAR) {
            pullEssentia(te);
        }
        // Dynamo and processor kinds return after their handler and never reach the switch below.
        if (te.kind.dynamo()) {
            dynamo(te);
            return;
        }
        if (te.kind.processor()) {
            OreProcessing.tick(te);
            return;
        }
        // Kinds without a case, such as CREATIVE_JAR, do nothing further here.
        switch (te.kind) {
            case ENERGY_CONDENSER -> condenser(te);
            case NODE_FABRICATOR -> nodes(te);
            case ORDERLY_LAMP -> lamp(te);
            case ECOLOGIC_TRANSMUTER -> {
                // Both attempts always run; one payment covers any change made.
                if (te.runs() &&
                        te.energy >= TechConfig.BIOME.get() &&
                        biome(te) | biome(te)) {
                    te.pay(TechConfig.BIOME.get());
                }
            }
            case GALVANIZED_BELLOWS -> BellowsLogic.tick(te);
            case ADVANCED_DECONSTRUCTION_TABLE -> deconstruct(te);
            case ESSENTIA_COIL, ITEM_COIL -> CoilLogic.tick(te);
            case ELDRITCH_CONSUMER -> ConsumerLogic.tick(te);
            case BLOOD_FABRICATOR, MANA_FABRICATOR, MANA_EXCHANGER -> MagicIntegration.tick(te);
            case EXISTENCE_BURNER, DYNAMIC_EXISTENCE_BURNER, EXISTENCE_PYLON_1, EXISTENCE_PYLON_2, EXISTENCE_PYLON_3,
                    EXISTENCE_CROP_FERTILISER, EXISTENCE_CROP_HARVESTER -> ExistenceLogic.tick(te);
            default -> {
            }
        }
    }

    /**
     * Makes one potentia per tick and pushes the whole stored amount out through the enabled
     * sides. Production needs the machine to be running, to hold fewer than 64, and to be able to
     * pay the CONDENSER cost. Because pay is the last operand, no energy is charged while the
     * machine is stopped or full. For example, at 63 it adds one to reach 64, and on the next tick
     * the amount check fails before pay runs.
     */
    private static void condenser(MachineEntity te) {
        if (te.runs() && te.amount() < 64 && te.pay(TechConfig.CONDENSER.get())) {
            te.aspects.add(aspect("potentia"), 1);
            te.changed();
            EssentiaStorageApi.changed(te);
        }

        // With nothing stored there is nothing to hand out, so the neighbour scan is skipped.
        if (te.amount() <= 0) return;

        Aspect potentia = aspect("potentia");
        for (Direction side : Direction.values()) {
            // The amount is checked again for each side because an earlier side may already have
            // taken everything.
            if (te.amount() <= 0 || !te.condenserSide(side)) continue;

            BlockEntity target = loaded(te, te.m_58899_().m_121945_(side));
            if (!(target instanceof EssentiaTransport transport)) continue;
            // The neighbour is asked about its own face, the opposite of side, because that face
            // touches this machine.
            if (!transport.canInput(side.m_122424_())) continue;

            // Offers the whole stored amount and removes only what the neighbour reports inserted.
            // For example, with 10 stored and a neighbour that accepts 4, the remaining 6 are
            // offered to the next side.
            int inserted = transport.addEssentia(potentia, te.amount(), side.m_122424_());
            if (inserted > 0) {
                te.extract(potentia, inserted, false);
            }
        }
    }

    /**
     * Moves at most one point per side per tick, so a machine fed from all six sides gains up to
     * six per tick. A side is skipped unless this machine takes input there and has room, the
     * neighbour can output on the facing face, the neighbour offers an aspect this machine
     * accepts, and the neighbour's suction and minimum suction pass the two tests below.
     */
    public static void pullEssentia(MachineEntity te) {
        for (Direction d : Direction.values()) {
            if (!te.canInput(d)) continue;
            if (te.amount() >= te.capacity()) continue;
            BlockEntity target = loaded(te, te.m_58899_().m_121945_(d));
            if (!(target instanceof EssentiaTransport et)) continue;
            if (!et.canOutput(d.m_122424_())) continue;
            Aspect available = et.essentiaType(d.m_122424_());
            if (available == null || !te.accepts(available)) continue;
            // Equal suction does not pull. For example, a neighbour at 64 facing a machine at 64
            // is skipped, so essentia only flows toward strictly higher suction.
            if (et.suction(d.m_122424_()) >= te.suction(d)) continue;
            if (et.minimumSuction() > te.suction(d)) continue;

            // A simulated insert checks for room before anything is taken, so a neighbour is never
            // drained into a machine that cannot hold the aspect. The real insert then uses the
            // count actually taken, which may be 0.
            if (te.insert(available, 1, true) >= 1) {
                int count = et.takeEssentia(available, 1, d.m_122424_());
                if (count > 0) {
                    te.insert(available, count, false);
                }
            }
        }
    }

    /**
     * Refills fuel from the kind's source, turns one fuel unit into output energy each tick, and
     * pushes energy into the block it faces. The node dynamo also drains aura nodes into a
     * nodeFuel buffer in te.state, and the hippie dynamo pulls mana every tick through
     * MagicIntegration.
     */
    private static void dynamo(MachineEntity te) {
        // The node scan runs only on ticks that are a multiple of 21, such as 0, 21 and 42.
        if (te.kind == MachineKind.NODE_DYNAMO && te.ticks % 21L == 0L) {
            boolean draining = false;
            // Draining stops once the buffer reaches 16, so this path never raises nodeFuel above
            // 16. When it is skipped, draining stays false and that value is recorded below.
            if (te.state.m_128451_("nodeFuel") < 16) {
                List<AuraNodeBlockEntity> candidates = new ArrayList<>();
                // Scans the 9x9x9 cube centred on the machine, offsets -4 to 4 on each axis, and
                // collects every loaded aura node.
                for (BlockPos p : BlockPos.m_121940_(
                        te.m_58899_().m_7918_(-4, -4, -4),
                        te.m_58899_().m_7918_(4, 4, 4))) {
                    BlockEntity be = loaded(te, p);
                    if (be instanceof AuraNodeBlockEntity node) {
                        candidates.add(node);
                    }
                }
                // Shuffling with a seed drawn from the server's random source spreads the draining
                // across nodes instead of always hitting the first one in scan order.
                Collections.shuffle(candidates, new Random(te.server().f_46441_.m_188505_()));
                // Take one point of the first aspect that holds more than one point.
                for (AuraNodeBlockEntity node : candidates) {
                    var snapshot = NodeApi.snapshot(node);
                    for (var entry : snapshot.charge().unwrap().view().entrySet()) {
                        // At least one point of every aspect is always left behind in a node.
                        if (entry.getValue() <= 1) continue;
                        NodeApi.extract(node,
                                me.evrimex.thaumacont.base.api.aspects.Aspect.wrap(entry.getKey()), 1, false);
                        te.state.m_128405_("nodeFuel", te.state.m_128451_("nodeFuel") + 1);
                        // drainPos and drainColor record the last node and aspect colour drained,
                        // and they are written only here.
                        te.state.m_128356_("drainPos", node.m_58899_().m_121878_());
                        te.state.m_128405_("drainColor", entry.getKey().color());
                        draining = true;
                        break;
                    }
                    if (draining) break;
                }
            }
            // Writes the flag and marks a change when the flag flips, and also on every draining
            // pass so the new drainPos and drainColor are flagged. A dynamo that stays idle makes
            // no change.
            if (te.state.m_128471_("draining") != draining || draining) {
                te.state.m_128379_("draining", draining);
                te.changed();
            }
        }
        if (te.kind == MachineKind.HIPPIE_DYNAMO) {
            MagicIntegration.pullMana(te, 100);
        }
        // Boost quadruples both the energy per fuel unit (80 to 320) and the bundle of source used
        // per refill (1 to 4).
        int output = te.boost ? 320 : 80;
        // Energy is made only if adding this tick's output keeps it at or below 40000. For
        // example, unboosted it runs while energy is 39920 or less.
        if (te.runs() && te.energy <= 40000 - output) {
            // Fuel is topped up only while it is below 32, one bundle per tick, so a single refill
            // can push it well past 32, for example 31 plus 400 from blood.
            if (te.fuel < 32) {
                int bundle = te.boost ? 4 : 1;
                if (te.kind == MachineKind.ESSENTIA_DYNAMO && te.amount() >= bundle) {
                    Aspect source = te.aspect();
                    te.extract(source, bundle, false);
                    // Each branch adds the same fuel whether the bundle is 1 or 4. A boosted
                    // machine therefore spends four times the source per refill, but each fuel
                    // unit gives four times the energy. For example, 1 nodeFuel gives 30 fuel,
                    // which is 2400 energy unboosted, and 4 nodeFuel give 30 fuel, which is 9600
                    // energy boosted: the same per unit of source.
                    te.fuel += dynamoFuel(source, te);
                } else if (te.kind == MachineKind.NODE_DYNAMO && te.state.m_128451_("nodeFuel") >= bundle) {
                    te.state.m_128405_("nodeFuel", te.state.m_128451_("nodeFuel") - bundle);
                    te.fuel += 30;
                } else if (te.kind == MachineKind.HIPPIE_DYNAMO && te.mana >= 20 * bundle) {
                    te.mana -= 20 * bundle;
                    te.fuel += 160;
                } else if (te.kind == MachineKind.BLOOD_DYNAMO && te.fluid.getFluidAmount() >= 100 * bundle) {
                    te.fluid.drain(100 * bundle, IFluidHandler.FluidAction.EXECUTE);
                    te.fuel += 400;
                } else if (te.kind == MachineKind.EXISTENCE_DYNAMO && ExistenceLogic.power(te) >= 10 * bundle) {
                    ExistenceLogic.add(te, -10 * bundle);
                    te.fuel += 40;
                }
            }
            // One fuel unit is spent per tick of output, and active shows whether energy was
            // produced this tick.
            if (te.fuel > 0) {
                te.energy += output;
                te.fuel--;
                te.active = true;
                te.changed();
            } else {
                te.active = false;
            }
        } else {
            te.active = false;
        }
        // Pushes up to 320 energy per tick through the energy capability of the facing neighbour,
        // queried on that neighbour's opposite face, and removes only the amount the neighbour
        // accepted.
        BlockEntity target = loaded(te, te.m_58899_().m_121945_(te.facing()));
        if (target != null && te.energy > 0) {
            target.getCapability(ForgeCapabilities.ENERGY, te.facing().m_122424_()).ifPresent(cap -> {
                int moved = cap.receiveEnergy(Math.min(320, te.energy), false);
                if (moved > 0) {
                    te.energy -= moved;
                    te.changed();
                }
            });
        }
    }

    /**
     * The aspect must not be null, because its tag is read to look up the fuel value in
     * DynamoFuels.
     */
    public static int dynamoFuel(Aspect a, MachineEntity te) {
        return DynamoFuels.energy(a.tag(), te);
    }

    /**
     * Each listed kind accepts exactly one fluid, matched by the string form of its registry key,
     * and every other kind accepts none. If the key lookup yields null, String.valueOf makes it
     * "null", which matches nothing.
     */
    public static boolean validFluid(MachineEntity te, FluidStack stack) {
        String key = String.valueOf(ForgeRegistries.FLUIDS.getKey(stack.getFluid()));
        return switch (te.kind) {
            case ORDERLY_LAMP -> key.equals("thaumacontinuum:flux_goo");
            case BLOOD_FABRICATOR, BLOOD_DYNAMO -> key.equals("bloodmagic:life_essence_fluid");
            case MANA_EXCHANGER -> key.equals("thaumacont_technomancy:mana_condensate");
            default -> false;
        };
    }

    /**
     * Runs every 10 ticks. It finds an infusion matrix and, while that matrix is crafting, removes
     * up to 5 instability once per crafting run. Each point of relief costs 5 ordo and adds 200
     * flux goo to the machine's tank. The stabilized flag enforces the once-per-run limit.
     */
    private static void lamp(MachineEntity te) {
        if (te.ticks % 10L != 0L) return;

        // The matrix position is cached in state as a packed long. The box scan below runs only
        // when the cache is missing or no longer points at a matrix.
        BlockPos lampPos = te.state.m_128441_("matrix") ? BlockPos.m_122022_(te.state.m_128454_("matrix")) : null;
        InfusionMatrixBlockEntity matrix = (lampPos == null) ? null : loaded(te, lampPos) instanceof InfusionMatrixBlockEntity infusion ? infusion : null;

        if (matrix == null) {
            // The scan covers offsets -10 to 9 horizontally and -5 to 4 vertically, a 20x10x20 box
            // that is not centred on the machine. The first matrix found is cached.
            for (BlockPos lampScan : BlockPos.m_121940_(
                    te.m_58899_().m_7918_(-10, -5, -10),
                    te.m_58899_().m_7918_(9, 4, 9))) {
                if (loaded(te, lampScan) instanceof InfusionMatrixBlockEntity infusion) {
                    matrix = infusion;
                    te.state.m_128356_("matrix", lampScan.m_121878_());
                    break;
                }
            }
        }
        if (matrix == null) return;

        // When crafting ends, the flag is cleared so the next crafting run can be relieved again.
        if (!matrix.crafting()) {
            if (te.state.m_128471_("stabilized")) {
                te.state.m_128379_("stabilized", false);
                te.changed();
            }
            return;
        }

        if (te.state.m_128471_("stabilized")) {
            return;
        }

        // Relief is the smallest of four values: the matrix instability, 5, stored ordo divided by
        // 5, and free space in a 1000 tank divided by 200. For example, with instability 8, 17
        // ordo and 500 in the tank, min(8, 5, 3, 2) = 2. That costs 10 ordo, lowers instability by
        // 2 and adds 400 goo.
        int relief = Math.min(matrix.instability(),
                Math.min(5,
                        Math.min(te.aspects.amount(aspect("ordo")) / 5,
                                (1000 - te.fluid.getFluidAmount()) / 200)));
        Fluid goo = ForgeRegistries.FLUIDS.getValue(new ResourceLocation("thaumacontinuum", "flux_goo"));
        // If the goo fluid lookup gives null or Fluids.f_76191_, nothing is paid and the flag
        // stays unset, so the same work is tried again 10 ticks later.
        if (relief > 0 && goo != null && goo != Fluids.f_76191_) {
            te.extract(aspect("ordo"), relief * 5, false);
            matrix.addInstability(-relief);
            te.fluid.fill(new FluidStack(goo, 200 * relief), IFluidHandler.FluidAction.EXECUTE);
            te.state.m_128379_("stabilized", true);
            te.changed();
        }
    }

    /**
     * Picks the target biome from mode modulo 3, for example mode 4 picks "eerie". It then makes
     * up to two random attempts to find a loaded column not already in that biome, and converts at
     * most one column. It returns false if the biome is not in the registry or both attempts fail.
     */
    private static boolean biome(MachineEntity te) {
        ResourceKey<Biome> biome = ResourceKey.m_135785_(
                Registries.f_256952_,
                new ResourceLocation(
                        "thaumacontinuum",
                        new String[]{"magical_forest", "eerie", "tainted_land"}[te.mode % 3]
                )
        );
        Optional<Holder.Reference<Biome>> target = te.server().m_9598_()
                .m_175515_(Registries.f_256952_).m_203636_(biome);
        if (target.isEmpty()) return false;

        for (int i = 0; i < 2; i++) {
            // Each offset is the difference of two draws from 0 to 99. This spans -99 to 99 and
            // favours small offsets, so columns near the machine are picked more often.
            int x = te.m_58899_().m_123341_() + te.server().f_46441_.m_188503_(100) -
                    te.server().f_46441_.m_188503_(100);
            int z = te.m_58899_().m_123343_() + te.server().f_46441_.m_188503_(100) -
                    te.server().f_46441_.m_188503_(100);
            // The column keeps the machine's own y and is passed on as a single-column list.
            BlockPos column = new BlockPos(x, te.m_58899_().m_123342_(), z);
            if (!te.server().m_46805_(column) ||
                    te.server().m_204166_(column).m_203565_(biome)) continue;
            WorldBiomeChanges.changeColumns(te.server(), List.of(column), biome);
            return true;
        }
        return false;
    }

    /**
     * Runs only while an owner is set and the player lookup through te.server() finds that owner.
     * Every 80 ticks (40 when boosted) it uses up one input item whose aspects resolve, and
     * sometimes adds one point of a primal aspect to the owner's knowledge pool.
     */
    private static void deconstruct(MachineEntity te) {
        if (te.owner == null ||
                te.server().m_7654_().m_6846_().m_11259_(te.owner) == null) return;

        ItemStack input = te.inventory.getStackInSlot(0);
        AspectAmounts parts = ItemStackAspects.resolve(input)
                .orElseGet(AspectAmounts::new);
        // An item with no aspects, including an empty slot, resets progress, so partial work is
        // lost.
        if (parts.isEmpty()) {
            te.progress = 0;
            return;
        }

        te.progress++;
        te.changed();
        // Progress counts up across ticks. Swapping the input for another item that has aspects
        // keeps the count.
        if (te.progress < (te.boost ? 40 : 80)) return;

        te.progress = 0;
        AspectAmounts primals = TCAspects.catalog().toPrimals(parts, AspectCatalog.Reduction.SUM);
        // The item is used up whether or not the reward rolls succeed.
        te.inventory.extractItem(0, 1, false);
        // Two separate rolls must both pass. A draw from 0 to 79 must be below primals.total(),
        // then a 1-in-8 draw must hit 0. For example, a total of 20 passes the first roll with
        // chance 20/80, giving 1/32 overall. A total of 80 or more always passes the first roll.
        if (primals.isEmpty() ||
                te.server().f_46441_.m_188503_(80) >= primals.total() ||
                te.server().f_46441_.m_188503_(8) != 0) return;

        // Every distinct primal is equally likely, whatever its amount.
        Aspect revealed = primals.aspects().get(te.server().f_46441_.m_188503_(primals.size()));
        KnowledgeSavedData.get(te.server().m_7654_()).update(
                te.owner,
                te.server().f_46441_::m_188503_,
                knowledge -> {
                    // The pool is never raised past Short.MAX_VALUE.
                    if (knowledge.poolAmount(revealed) < Short.MAX_VALUE) {
                        knowledge.changePool(revealed, 1);
                    }
                    return null;
                });
    }

    /**
     * Tests branches in a fixed order and returns at the first one that applies. Returning true
     * marks the click as used. Anything unmatched falls through to Forge's fluid handler
     * interaction on the clicked side.
     */
    public static boolean interact(MachineEntity te, Player player,
                                    InteractionHand hand, Direction side) {
        ItemStack held = player.m_21120_(hand);
        if (te.kind == MachineKind.ESSENTIA_FUSOR &&
                held.m_41720_() instanceof EssentiaJarItem jar) {
            return useJarOnPort(te, player, hand, side, jar);
        }
        // The creative jar uses every click. Sneaking with an empty hand clears its filter and
        // contents. A player passing m_7500_ who holds an item with exactly one stored aspect sets
        // the filter to that aspect.
        if (te.kind == MachineKind.CREATIVE_JAR) {
            if (held.m_41619_() && player.m_6144_()) {
                if (!te.m_58904_().f_46443_) {
                    te.filter = null; te.aspects = new AspectAmounts();
                    te.changed(); EssentiaStorageApi.changed(te);
                    te.m_58904_().m_5594_(null, te.m_58899_(),
                            TCSounds.JAR.get(), SoundSource.BLOCKS, 1F, 1F);
                }
            } else if (player.m_7500_() && held.m_41720_() instanceof StoredAspectItem item) {
                AspectAmounts values = item.storedAspects(held);
                if (values.size() == 1 && !te.m_58904_().f_46443_) {
                    te.filter = values.aspects().get(0);
                    te.changed(); EssentiaStorageApi.changed(te);
                }
            }
            return true;
        }
        // Sneaking with an empty hand removes the boost from upgradeable kinds and gives back a
        // potency_gem.
        if (held.m_41619_() && player.m_6144_() && te.boost && TechItem.upgradeable(te.kind)) {
            if (!te.m_58904_().f_46443_) {
                setBoost(te, false, player);
                returnItem(player, new ItemStack(TechRegistry.item("potency_gem")));
            }
            return true;
        }
        if (held.m_150930_(Items.f_41978_) ||
                held.m_150930_(Items.f_42403_) ||
                held.m_150930_(Items.f_42451_)) {
            // Boosted coils ignore redstone items, because setBoost has fixed their redstone mode.
            if (te.boost && (te.kind == MachineKind.ITEM_COIL || te.kind == MachineKind.ESSENTIA_COIL)) {
                return true;
            }
            // Stored item code is setting + 1: 1 = gunpowder, 2 = redstone, 3 = redstone torch.
            int requested = held.m_150930_(Items.f_41978_) ? 2 : held.m_150930_(Items.f_42451_) ? 1 : 0;
            // The item is charged only when the mode actually changes, and the item stored earlier
            // is refunded first. Players passing m_7500_ are not charged and nothing is recorded,
            // so nothing is refunded for them later.
            if (!te.m_58904_().f_46443_ && te.redstone != requested) {
                refundRedstone(te, player);
                te.redstone = requested;
                if (!player.m_7500_()) {
                    held.m_41774_(1);
                    te.state.m_128405_("redstoneItem", requested + 1);
                }
                te.changed();
            }
            return true;
        }
        if (te.kind == MachineKind.ENERGY_CONDENSER &&
                player.m_6144_() && side != te.facing()) {
            if (!te.m_58904_().f_46443_) {
                // Toggles the clicked side's bit in condenserSides, indexed by Direction ordinal;
                // for example, ordinal 2 flips the bit with value 4. The facing side cannot be
                // toggled. A pitch of 0.6 marks a side turned on and 0.5 a side turned off.
                int sides = te.state.m_128451_("condenserSides") ^ (1 << side.ordinal());
                te.state.m_128405_("condenserSides", sides);
                te.changed();
                // Notifies the block and its neighbours, so adjacent blocks see the changed side
                // configuration.
                te.m_58904_().m_7260_(te.m_58899_(), te.m_58900_(), te.m_58900_(), 3);
                te.m_58904_().m_46672_(te.m_58899_(), te.m_58900_().m_60734_());
                te.m_58904_().m_5594_(null, te.m_58899_(), SoundEvents.f_12088_,
                        SoundSource.BLOCKS, 0.5F, (sides & (1 << side.ordinal())) != 0 ? 0.6F : 0.5F);
            }
            return true;
        }
        // For the item coil, sneaking clears the item filter, and clicking with any item stores a
        // one-count copy of it as the filter.
        if (te.kind == MachineKind.ITEM_COIL &&
                (player.m_6144_() || !held.m_41619_())) {
            if (!te.m_58904_().f_46443_) {
                if (player.m_6144_()) te.state.m_128473_("itemFilter");
                else te.state.m_128365_("itemFilter", held.m_255036_(1).m_41739_(new CompoundTag()));
                te.changed();
            }
            return true;
        }
        if (te.kind == MachineKind.ESSENTIA_COIL &&
                held.m_41720_() instanceof JarLabelItem label) {
            // An existing filter cannot be replaced by a label, and false reports the click as
            // unused.
            if (te.filter != null) return false;
            AspectAmounts parts = label.storedAspects(held);
            // A blank label takes the coil's current aspect, and a written label uses its first
            // aspect.
            Aspect selected = parts.isEmpty() ? te.aspect() : parts.aspects().get(0);
            if (selected == null) return false;
            if (!te.m_58904_().f_46443_) {
                te.filter = selected;
                te.changed();
                if (!player.m_7500_()) held.m_41774_(1);
                te.m_58904_().m_5594_(null, te.m_58899_(), TCSounds.PAGE.get(),
                        SoundSource.BLOCKS, 1F, 1F);
            }
            return true;
        }
        if (te.kind == MachineKind.ESSENTIA_COIL &&
                held.m_41619_() && player.m_6144_() && te.filter != null) {
            if (!te.m_58904_().f_46443_) {
                // Removing the filter gives back a label that stores the filter aspect with amount
                // 8.
                ItemStack label = new ItemStack(TCItems.JAR_LABEL.get());
                ((JarLabelItem) TCItems.JAR_LABEL.get()).setStoredAspects(label, new AspectAmounts().add(te.filter, 8));
                te.filter = null;
                te.changed();
                returnItem(player, label);
                te.m_58904_().m_5594_(null, te.m_58899_(), TCSounds.PAGE.get(),
                        SoundSource.BLOCKS, 1F, 1F);
            }
            return true;
        }
        if (te.kind == MachineKind.BLOOD_DYNAMO &&
                new ResourceLocation("bloodmagic", "divinationsigil")
                        .equals(ForgeRegistries.ITEMS.getKey(held.m_41720_()))) {
            if (!te.m_58904_().f_46443_) {
                // Both messages are translation keys filled with the current values, sent only to
                // the clicking player.
                player.m_5661_(Component.m_237110_("screen.thaumacont_technomancy.energy",
                        te.energy, te.kind.energyCapacity), false);
                player.m_5661_(Component.m_237110_("screen.thaumacont_technomancy.fluid",
                        te.fluid.getFluidAmount()), false);
            }
            return true;
        }
        return FluidUtil.interactWithFluidHandler(player, hand, te.m_58904_(), te.m_58899_(), side);
    }

    private static void returnItem(Player player, ItemStack stack) {
        // If the first call on the player returns false, the stack is handed to the second call
        // instead, so it is not lost.
        if (!player.m_36356_(stack)) player.m_36176_(stack, false);
    }

    /**
     * Gives back the item recorded in redstoneItem using the same 1, 2, 3 code as interact, then
     * clears the record. So each recorded item is refunded at most once, and 0 or a missing entry
     * gives nothing.
     */
    private static void refundRedstone(MachineEntity te, Player player) {
        int value = te.state.m_128451_("redstoneItem");
        if (value <= 0) return;
        returnItem(player, new ItemStack(value == 1 ? Items.f_42403_
                : value == 2 ? Items.f_42451_ : Items.f_41978_));
        te.state.m_128473_("redstoneItem");
    }

    /**
     * For coils, boost also refunds any stored redstone item and forces the redstone mode to 0
     * when boosted or 2 when not, then resets the coil's signal.
     */
    public static void setBoost(MachineEntity te, boolean boost, Player player) {
        te.boost = boost;
        if (te.kind == MachineKind.ITEM_COIL || te.kind == MachineKind.ESSENTIA_COIL) {
            refundRedstone(te, player);
            te.redstone = boost ? 0 : 2;
            CoilLogic.signal(te, false);
        }
        te.changed();
    }

    /**
     * A null side falls back to the machine's single aspect. Otherwise the aspect comes from the
     * port's stored tag, which may be empty and then gives null.
     */
    public static Aspect sideAspect(MachineEntity te, Direction side) {
        if (side == null) return te.aspect();
        return aspect(te.state.m_128461_("aspect" + side.ordinal()));
    }

    /**
     * Spreads one transfer across every port whose mode matches (1 for input, 2 for output) and
     * whose aspect equals the one requested. Each input port is capped at 64 and each output port
     * at its current amount. With simulate set it only counts. For example, asking for 50 into two
     * input ports holding 40 and 60 gives 24 to the first and 4 to the second, and returns 28.
     */
    public static int fusionTransfer(MachineEntity te, Aspect aspect, int amount,
                                      boolean simulate, boolean input) {
        int transferred = 0;
        for (Direction side : Direction.values()) {
            if (te.state.m_128451_("side" + side.ordinal()) != (input ? 1 : 2) ||
                    !Objects.equals(aspect, sideAspect(te, side))) continue;

            int current = te.state.m_128451_("amount" + side.ordinal());
            int room = Math.min(amount - transferred, input ? 64 - current : current);
            if (room > 0 && !simulate) {
                if (input) sideInsert(te, aspect, room, side);
                else sideExtract(te, aspect, room, side);
            }
            // Math.max keeps a negative room, possible only on a port holding over 64, from
            // lowering the total.
            transferred += Math.max(0, room);
        }
        return transferred;
    }

    /**
     * Adds to one input port's counter and to te.aspects together, capped at 64 per port. It
     * returns 0 for a null side, a negative amount, a port not in input mode, or a different
     * aspect.
     */
    public static int sideInsert(MachineEntity te, Aspect aspect, int amount, Direction side) {
        if (side == null || amount < 0 ||
                te.state.m_128451_("side" + side.ordinal()) != 1 ||
                !Objects.equals(aspect, sideAspect(te, side))) return 0;

        String key = "amount" + side.ordinal();
        int moved = Math.min(amount, 64 - te.state.m_128451_(key));
        if (moved > 0) {
            te.state.m_128405_(key, te.state.m_128451_(key) + moved);
            te.aspects.add(aspect, moved);
            te.changed();
        }
        return moved;
    }

    /**
     * The mirror of sideInsert for the output port: it lowers the port counter and te.aspects by
     * the same amount, never below the counter's current value.
     */
    public static int sideExtract(MachineEntity te, Aspect aspect, int amount, Direction side) {
        if (side == null || amount < 0 ||
                te.state.m_128451_("side" + side.ordinal()) != 2 ||
                !Objects.equals(aspect, sideAspect(te, side))) return 0;

        String key = "amount" + side.ordinal();
        int moved = Math.min(amount, te.state.m_128451_(key));
        if (moved > 0) {
            te.state.m_128405_(key, te.state.m_128451_(key) - moved);
            te.aspects.remove(aspect, moved);
            te.changed();
        }
        return moved;
    }

    /**
     * Lists the ports in mode 1 in Direction order; markSide allows at most two.
     */
    private static List<Direction> inputSides(MachineEntity te) {
        return Arrays.stream(Direction.values())
                .filter(d -> te.state.m_128451_("side" + d.ordinal()) == 1).toList();
    }

    /**
     * Returns the first port in mode 2, or null; markSide allows only one.
     */
    public static Direction outputSide(MachineEntity te) {
        return Arrays.stream(Direction.values())
                .filter(d -> te.state.m_128451_("side" + d.ordinal()) == 2)
                .findFirst().orElse(null);
    }

    public static boolean fusorInteract(MachineEntity te, Player player,
                                         InteractionHand hand, Direction side) {
        // Only horizontal faces can be configured, so clicks on the top or bottom fall through as
        // unused.
        if (side.m_122434_() == Direction.Axis.Y) return false;
        ItemStack held = player.m_21120_(hand);
        int mode = te.state.m_128451_("side" + side.ordinal());
        if (mode != 0 && held.m_41720_() instanceof EssentiaJarItem jar) {
            return useJarOnPort(te, player, hand, side, jar);
        }
        if (held.m_41619_() && mode != 0) {
            Direction output = outputSide(te);
            // A port cannot be removed while it or the output port still holds essentia, and such
            // a click is used up without any change.
            if (te.state.m_128451_("amount" + side.ordinal()) != 0 ||
                    (output != null && te.state.m_128451_("amount" + output.ordinal()) != 0)) return true;
            if (!te.m_58904_().f_46443_) {
                ItemStack phial = ItemStack.m_41712_(te.state.m_128469_("phial" + side.ordinal()));
                te.state.m_128473_("side" + side.ordinal());
                te.state.m_128473_("aspect" + side.ordinal());
                te.state.m_128473_("phial" + side.ordinal());
                // Removing any port also clears the output's derived aspect, which markSide sets
                // again once two inputs and an output exist.
                if (output != null) te.state.m_128473_("aspect" + output.ordinal());
                if (!phial.m_41619_()) returnItem(player, phial);
                te.changed();
            }
            return true;
        }
        if ((held.m_41720_() instanceof EssentiaPhialItem || held.m_150930_(TCItems.EMPTY_PHIAL.get())) && mode == 0) {
            // The phial is stored as a one-count copy so it can be given back when the port is
            // removed, and it leaves the hand only if markSide accepted it.
            if (!te.m_58904_().f_46443_ && markSide(te, held, side)) {
                te.state.m_128365_("phial" + side.ordinal(), held.m_255036_(1).m_41739_(new CompoundTag()));
                held.m_41774_(1);
                te.changed();
            }
            return true;
        }
        return false;
    }

    private static boolean markSide(MachineEntity te, ItemStack stack, Direction side) {
        if (te.state.m_128451_("side" + side.ordinal()) != 0) return false;
        AspectAmounts parts = stack.m_41720_() instanceof StoredAspectItem item ? item.storedAspects(stack) : new AspectAmounts();

        // An empty phial marks the output side; a single-aspect phial marks an input side.
        if (parts.isEmpty() && outputSide(te) == null) {
            te.state.m_128405_("side" + side.ordinal(), 2);
        } else {
            if (parts.size() != 1 || inputSides(te).size() >= 2) return false;

            Aspect aspect = parts.aspects().get(0);
            List<Direction> inputs = inputSides(te);
            // A second input must combine with the first in the catalog, and a third input is
            // always refused.
            if (!inputs.isEmpty() && TCAspects.catalog()
                    .combine(aspect, sideAspect(te, inputs.get(0))).isEmpty()) return false;

            te.state.m_128405_("side" + side.ordinal(), 1);
            te.state.m_128359_("aspect" + side.ordinal(), aspect.tag());
        }

        List<Direction> inputs = inputSides(te);
        Direction output = outputSide(te);
        // Once two inputs and an output exist, the output aspect is set to their combination,
        // whatever order the ports were marked in. If the pair has no combination, the output
        // aspect stays unset and fusion does nothing.
        if (inputs.size() == 2 && output != null) {
            TCAspects.catalog().combine(sideAspect(te, inputs.get(0)),
                    sideAspect(te, inputs.get(1)))
                    .ifPresent(result -> te.state.m_128359_(
                            "aspect" + output.ordinal(), result.tag()));
        }
        te.changed();
        return true;
    }

    /**
     * Moves essentia between a held jar item and one configured fusor port. Input ports take as
     * much of the jar's content as fits, and output ports fill the jar up to its capacity. Jars
     * holding several aspects, another aspect, or a conflicting AspectFilter are refused, but the
     * click still counts as used.
     */
    static boolean useJarOnPort(MachineEntity te, Player player,
                                 InteractionHand hand, Direction side,
                                 EssentiaJarItem kind) {
        int mode = te.state.m_128451_("side" + side.ordinal());
        Aspect aspect = sideAspect(te, side);
        if (mode == 0 || aspect == null) return false;

        ItemStack held = player.m_21120_(hand);
        if (!te.m_58904_().m_7966_(player, te.m_58899_())) return false;
        if (!player.m_36204_(te.m_58899_(), side, held)) return false;

        AspectAmounts parts = kind.storedAspects(held);
        if (parts.size() > 1 || (!parts.isEmpty() && !parts.contains(aspect))) return true;
        if (held.m_41782_() && held.m_41783_().m_128441_("AspectFilter") &&
                !aspect.tag().equals(held.m_41783_().m_128461_("AspectFilter"))) return true;
        // The checks above run on both sides so both agree the click was used, and only the side
        // where f_46443_ is false changes anything.
        if (te.m_58904_().f_46443_) return true;

        if (mode == 1) {
            int moved = sideInsert(te, aspect, parts.amount(aspect), side);
            if (moved <= 0) return true;
            parts.remove(aspect, moved);
        } else {
            // For example, a jar with capacity 64 holding 10 of the aspect asks the port for 54.
            int moved = sideExtract(te, aspect, Math.max(0, kind.capacity() - parts.amount(aspect)), side);
            if (moved <= 0) return true;
            parts.add(aspect, moved);
        }

        ItemStack updated = kind.withContents(held, parts);
        // A single jar is replaced in the hand. From a larger stack, one jar is removed and the
        // updated copy goes into the inventory, or is dropped when it does not fit.
        if (held.m_41613_() == 1) player.m_21008_(hand, updated);
        else {
            held.m_41774_(1);
            returnItem(player, updated);
        }
        player.f_36096_.m_38946_();
        return true;
    }

    /**
     * Needs exactly two input ports and an output with a derived aspect. Each tick it pulls at
     * most one point per input from an adjacent jar or transport, pushes at most one result point
     * into an adjacent jar, then fuses.
     */
    private static void fusion(MachineEntity te) {
        List<Direction> inputs = inputSides(te);
        Direction output = outputSide(te);
        if (inputs.size() != 2 || output == null || sideAspect(te, output) == null) return;

        for (Direction side : inputs) {
            if (te.state.m_128451_("amount" + side.ordinal()) >= 64) continue;
            BlockPos p = te.m_58899_().m_121945_(side);
            BlockEntity be = loaded(te, p);
            // Jars are handled through the storage API with a simulated extract first, and the
            // continue keeps a jar from also being treated as a transport.
            if (be instanceof EssentiaJarBlockEntity) {
                Aspect aspect = sideAspect(te, side);
                IEssentiaStorage jar = EssentiaStorageApi.atInventory(te.server(), p);
                if (jar.extract(aspect, 1, true) == 1) {
                    sideInsert(te, aspect, jar.extract(aspect, 1, false), side);
                }
                continue;
            }
            if (be instanceof EssentiaTransport et) {
                Aspect aspect = sideAspect(te, side);
                // Transport pulls use a fixed suction of 128 in place of the machine's own.
                if (et.canOutput(side.m_122424_()) &&
                        Objects.equals(aspect, et.essentiaType(side.m_122424_())) &&
                        et.suction(side.m_122424_()) < 128 &&
                        et.minimumSuction() <= 128) {
                    sideInsert(te, aspect, et.takeEssentia(aspect, 1, side.m_122424_()), side);
                }
            }
        }

        BlockPos destination = te.m_58899_().m_121945_(output);
        Aspect result = sideAspect(te, output);
        if (te.state.m_128451_("amount" + output.ordinal()) > 0 &&
                loaded(te, destination) instanceof EssentiaJarBlockEntity) {
            IEssentiaStorage jar = EssentiaStorageApi.atInventory(te.server(), destination);
            // The real insert runs only after the simulated one succeeds, and the port is debited
            // only when the real insert reports 1.
            if (jar.insert(result, 1, true) == 1 && jar.insert(result, 1, false) == 1) {
                sideExtract(te, result, 1, output);
            }
        }

        // Because pay is checked last, energy is charged only when the output holds fewer than 64
        // and every input holds at least one. Then one point from each input becomes one output
        // point.
        if (te.runs() &&
                te.state.m_128451_("amount" + output.ordinal()) < 64 &&
                !inputs.stream().anyMatch(side -> te.state.m_128451_(
                        "amount" + side.ordinal()) < 1) &&
                te.pay(TechConfig.FUSOR.get())) {
            for (Direction side : inputs) {
                te.state.m_128405_("amount" + side.ordinal(),
                        te.state.m_128451_("amount" + side.ordinal()) - 1);
                te.aspects.remove(sideAspect(te, side), 1);
            }
            te.state.m_128405_("amount" + output.ordinal(),
                    te.state.m_128451_("amount" + output.ordinal()) + 1);
            te.aspects.add(sideAspect(te, output), 1);
            te.changed();
        }
    }

    public static void beginNode(MachineEntity te) {
        NodeFabrication.begin(te);
    }

    private static void nodes(MachineEntity te) {
        NodeFabrication.tick(te);
    }

    private MachineLogic() {
    }
}
