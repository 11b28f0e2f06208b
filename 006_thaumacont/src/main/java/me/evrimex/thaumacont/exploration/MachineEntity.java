/*
 * What each exploration machine does, by its block's name.
 * - think tank: reads the book in its slot (its menu) and, once done, teaches its owner one point
 *   of a random primal aspect;
 * - everfull urn: fills an empty bucket with water; everburn urn: with lava, for one ignis vis
 *   from a carried wand;
 * - soul brazier: a level of experience fed to it keeps it burning, and while it burns it keeps
 *   its chunk loaded;
 * - crucible of souls: gathers the health of the creatures dying near it as souls;
 * - replicator: remembers a block item and makes copies of it for vis from a carried wand;
 * - trash jar: destroys what is put or thrown into it.
 */
package me.evrimex.thaumacont.exploration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.WandInventory;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.network.NetworkHooks;

public class MachineEntity extends BlockEntity implements MenuProvider {
    /** The crucibles of souls in loaded worlds, for the death event to find. */
    static final Set<MachineEntity> CRUCIBLES = ConcurrentHashMap.newKeySet();

    /** A soul brazier that burns and holds its chunk. */
    public boolean active;
    /** The think tank's book, or the replicator's template. */
    public final SimpleContainer items = new SimpleContainer(1) {
        @Override
        public void m_6596_() {
            MachineEntity.this.m_6596_();
        }
    };
    UUID owner;
    int fuel;
    int progress;
    int souls;

    public MachineEntity(BlockPos pos, BlockState state) {
        super(ExplorationMod.MACHINE.get(), pos, state);
    }

    public String kind() {
        return ((MachineBlock) m_58900_().m_60734_()).name;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, MachineEntity machine) {
        switch (machine.kind()) {
            case "think_tank" -> machine.think((ServerLevel) level);
            case "soul_brazier" -> {
                if (machine.fuel > 0) machine.fuel--;
                machine.burn((ServerLevel) level, machine.fuel > 0);
            }
            case "crucible_souls" -> CRUCIBLES.add(machine);
            case "trash_jar" -> {
                for (ItemEntity item : level.m_45976_(ItemEntity.class, new AABB(pos).m_82377_(0, 0.5, 0))) item.m_146870_();
            }
            default -> {
            }
        }
    }

    private static boolean book(ItemStack stack) {
        return stack.m_150930_(Items.f_42517_) || stack.m_150930_(Items.f_42690_);
    }

    private void think(ServerLevel level) {
        if (owner == null || !book(items.m_8020_(0))) {
            progress = 0;
            return;
        }
        if (++progress < ExplorationConfig.thinkTicks) return;
        progress = 0;
        items.m_7407_(0, 1);
        List<Aspect> primals = TCAspects.catalog().primals();
        Aspect aspect = primals.get(level.f_46441_.m_188503_(primals.size()));
        KnowledgeSavedData.get(level.m_7654_()).update(owner, level.f_46441_::m_188503_, know -> {
            know.changePool(aspect, 1);
            return null;
        });
    }

    /** Lights or puts out the brazier, taking or giving back its chunk ticket. */
    private void burn(ServerLevel level, boolean lit) {
        if (lit == active) return;
        active = lit;
        ChunkPos chunk = new ChunkPos(f_58858_);
        ForgeChunkManager.forceChunk(level, ExplorationMod.ID, f_58858_, chunk.f_45578_, chunk.f_45579_, lit, true);
        m_6596_();
    }

    void removed() {
        CRUCIBLES.remove(this);
        if (f_58857_ instanceof ServerLevel level) {
            if (active) burn(level, false);
            if (!kind().equals("replicator")) net.minecraft.world.Containers.m_19002_(level, f_58858_, items);
        }
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        CRUCIBLES.remove(this);
    }

    InteractionResult use(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        switch (kind()) {
            case "think_tank" -> {
                if (player instanceof ServerPlayer server) NetworkHooks.openScreen(server, this, f_58858_);
                return InteractionResult.CONSUME;
            }
            case "everfull_urn", "everburn_urn" -> {
                boolean lava = kind().equals("everburn_urn");
                if (!held.m_150930_(Items.f_42446_) || lava && !pay(player, "ignis", 100)) return InteractionResult.PASS;
                give(player, hand, new ItemStack(lava ? Items.f_42448_ : Items.f_42447_));
                return InteractionResult.CONSUME;
            }
            case "soul_brazier" -> {
                if (player.f_36078_ < 1 && !player.m_150110_().f_35937_) return InteractionResult.PASS;
                player.m_6749_(-1);
                fuel += ExplorationConfig.brazierFuel;
                m_6596_();
                return InteractionResult.CONSUME;
            }
            case "crucible_souls" -> {
                player.m_5661_(Component.m_237110_("message.thaumacont_exploration.souls", new Object[]{souls}), true);
                return InteractionResult.CONSUME;
            }
            case "replicator" -> {
                return replicate(player, hand, held);
            }
            case "trash_jar" -> {
                if (held.m_41619_()) return InteractionResult.PASS;
                player.m_21008_(hand, ItemStack.f_41583_);
                return InteractionResult.CONSUME;
            }
            default -> {
                return InteractionResult.PASS;
            }
        }
    }

    /**
     * A block item sets the template (the item stays with the player); an empty hand while
     * sneaking forgets it; an empty hand otherwise makes one copy, paid with the configured vis of
     * every primal.
     */
    private InteractionResult replicate(Player player, InteractionHand hand, ItemStack held) {
        ItemStack template = items.m_8020_(0);
        if (!held.m_41619_()) {
            if (!(held.m_41720_() instanceof BlockItem)) return InteractionResult.PASS;
            items.m_6836_(0, held.m_255036_(1));
            return InteractionResult.CONSUME;
        }
        if (template.m_41619_()) return InteractionResult.PASS;
        if (player.m_6144_()) {
            items.m_6836_(0, ItemStack.f_41583_);
            return InteractionResult.CONSUME;
        }
        var costs = new LinkedHashMap<Aspect, Integer>();
        for (Aspect primal : TCAspects.catalog().primals()) costs.put(primal, ExplorationConfig.replicatorCost);
        if (!(player instanceof ServerPlayer server) || !WandInventory.consume(server, costs)) return InteractionResult.FAIL;
        give(player, hand, template.m_41777_());
        return InteractionResult.CONSUME;
    }

    private static boolean pay(Player player, String aspect, int centivis) {
        var costs = new LinkedHashMap<Aspect, Integer>();
        costs.put(TCAspects.catalog().require(aspect), centivis);
        return player instanceof ServerPlayer server && WandInventory.consume(server, costs);
    }

    /** Swaps one of the held stack for the result, keeping the rest. */
    private static void give(Player player, InteractionHand hand, ItemStack result) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_41619_() || held.m_41613_() == 1) {
            player.m_21008_(hand, result);
        } else {
            held.m_41774_(1);
            if (!player.m_150109_().m_36054_(result)) player.m_36176_(result, false);
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.thaumacont_exploration." + kind());
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new ThinkTankMenu(id, inventory, this);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        active = tag.m_128471_("active");
        fuel = tag.m_128451_("fuel");
        progress = tag.m_128451_("progress");
        souls = tag.m_128451_("souls");
        owner = tag.m_128403_("owner") ? tag.m_128342_("owner") : null;
        items.m_6836_(0, ItemStack.m_41712_(tag.m_128469_("item")));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("active", active);
        tag.m_128405_("fuel", fuel);
        tag.m_128405_("progress", progress);
        tag.m_128405_("souls", souls);
        if (owner != null) tag.m_128362_("owner", owner);
        tag.m_128365_("item", items.m_8020_(0).m_41739_(new CompoundTag()));
    }
}
