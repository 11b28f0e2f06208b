/*
 * Block entity that holds a recognised shard and, while unpowered, runs a NodeSurvey around its
 * position on the server. It publishes the nodes found, filtered by the shard's aspect. The survey
 * advances every tick, but the published list and surveyed-chunk count are recomputed only every
 * 20 game ticks. They are synced, and m_46717_ is called for this block, only when they differ
 * from what was last sent. The saved tag holds the shard, the update tag adds Nodes and Surveyed,
 * and the load method reads whichever keys are present.
 */
package me.evrimex.thaumacont.futures.devices;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ShardType;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class Dioptra extends SyncedDevice {
    /**
     * Holds at most one item: replaceShard and the load path both force a non-empty shard to a
     * count of 1.
     */
    private ItemStack shard = ItemStack.f_41583_;
    /**
     * Created on the first active server tick and never cleared afterwards, so its progress
     * survives deactivation and shard swaps.
     */
    private NodeSurvey survey;
    /**
     * Always an immutable list that is replaced wholesale, never edited, so a list returned by
     * nodes() does not change under the caller.
     */
    private List<NodeReading> nodes = List.of();
    private int surveyed;
    /**
     * Serialized copy of the last published readings. It is reset whenever nodes is cleared, so
     * the next non-empty result always differs and syncs.
     */
    private ListTag lastSent = new ListTag();

    public Dioptra(BlockPos pos, BlockState state) {
        super(Devices.DIOPTRA_TILE.get(), pos, state);
    }

    /**
     * Compares the item's registry id string against every ShardType id. An item that matches none
     * returns null, which the rest of the class treats as no shard.
     */
    public static ShardType shardType(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        for (ShardType type : ShardType.values()) {
            if (type.id().equals(String.valueOf(id))) {
                return type;
            }
        }
        return null;
    }

    public ItemStack shard() {
        return this.shard.m_41777_();
    }

    public List<NodeReading> nodes() {
        return this.nodes;
    }

    public int surveyedChunks() {
        return this.surveyed;
    }

    public boolean active() {
        return !this.shard.m_41619_() && !this.m_58900_().m_61143_(DioptraBlock.POWERED);
    }

    /**
     * Example: a FIRE shard looks up ignis. BALANCED or no shard gives null, which
     * NodeReading.contains treats as matching every node. The default case throws for any
     * ShardType not listed.
     */
    public Aspect filter() {
        ShardType type = shardType(this.shard);
        if (type == null || type == ShardType.BALANCED) {
            return null;
        }
        AspectCatalog catalog = TCAspects.catalog();
        return catalog.require(switch (type) {
            case AIR -> "aer";
            case FIRE -> "ignis";
            case WATER -> "aqua";
            case EARTH -> "terra";
            case ORDER -> "ordo";
            case ENTROPY -> "perditio";
            default -> throw new IllegalStateException();
        });
    }

    /**
     * Published readings are cleared so the next 20-tick pass republishes for the new filter; the
     * surveyed count and the survey itself are kept. The previous stack is returned for the caller
     * to give back or drop.
     */
    public ItemStack replaceShard(ItemStack replacement) {
        ItemStack old = this.shard;
        this.shard = replacement.m_41777_();
        if (!this.shard.m_41619_()) {
            this.shard.m_41764_(1);
        }
        this.nodes = List.of();
        this.lastSent = new ListTag();
        this.sync();
        return old;
    }

    public void tick() {
        if (!(this.f_58857_ instanceof ServerLevel server)) {
            return;
        }
        // Clearing happens once: after nodes is empty, later inactive ticks return without syncing
        // again.
        if (!this.active()) {
            if (!this.nodes.isEmpty()) {
                this.nodes = List.of();
                this.lastSent = new ListTag();
                this.sync();
                this.f_58857_.m_46717_(this.f_58858_, this.m_58900_().m_60734_());
            }
            return;
        }
        if (this.survey == null) {
            this.survey = new NodeSurvey();
        }
        this.survey.tick(server, this.f_58858_);
        // Filtering and syncing run only when game time is divisible by 20, while the survey
        // itself advances every tick.
        if (this.f_58857_.m_46467_() % 20L != 0L) {
            return;
        }
        // filter() is evaluated per node but yields the same aspect for the whole pass, since the
        // shard cannot change mid-stream.
        this.nodes = this.survey.nodes().stream().filter(n -> n.contains(this.filter())).toList();
        ListTag next = this.nodeTags();
        int count = this.survey.surveyedChunks();
        // ListTag equality compares contents, so unchanged readings with an unchanged chunk count
        // cause no sync.
        if (!next.equals(this.lastSent) || this.surveyed != count) {
            this.lastSent = next;
            this.surveyed = count;
            this.sync();
            this.f_58857_.m_46717_(this.f_58858_, this.m_58900_().m_60734_());
        }
    }

    private ListTag nodeTags() {
        ListTag tag = new ListTag();
        for (NodeReading node : this.nodes) {
            tag.add(node.save());
        }
        return tag;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Shard", this.shard.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.shard = ItemStack.m_41712_(tag.m_128469_("Shard"));
        // A saved item that is not a recognised shard is discarded instead of being kept as an
        // invalid shard.
        if (shardType(this.shard) == null) {
            this.shard = ItemStack.f_41583_;
        } else {
            this.shard.m_41764_(1);
        }
        // Nodes and Surveyed come only from the update tag. On a normal load from the saved tag,
        // the current readings stay as they are until the next survey pass.
        if (tag.m_128441_("Nodes")) {
            ArrayList<NodeReading> list = new ArrayList<>();
            for (Tag raw : tag.m_128437_("Nodes", 10)) {
                CompoundTag row = (CompoundTag) raw;
                // Each row's Live flag is passed through, so the reading keeps the value that
                // save() wrote.
                list.add(NodeReading.read(row, row.m_128471_("Live")));
            }
            this.nodes = List.copyOf(list);
            this.surveyed = tag.m_128451_("Surveyed");
        }
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128365_("Nodes", this.nodeTags());
        tag.m_128405_("Surveyed", this.surveyed);
        return tag;
    }

    // Render bounds extend above and below the block.
    public AABB getRenderBoundingBox() {
        return new AABB(this.f_58858_).m_82377_(0.5, 2, 0.5);
    }
}
