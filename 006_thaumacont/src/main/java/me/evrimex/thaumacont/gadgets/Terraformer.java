/*
 * The terraformer turns the land around it into the biome of the focus set on top of it. The focus
 * names an aspect; the terraformer draws that essentia through a tube from below and, every few
 * seconds, spends four of it and four terra vis from the vis network to turn one column within
 * eight blocks into the focus's biome, venting the aspect's colour as it does.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.api.aspects.IEssentiaTransport;
import me.evrimex.thaumacont.base.api.visnet.VisNetHandler;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.WorldBiomeChanges;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Terraformer extends BaseEntityBlock {
    /** A focus: the aspect it draws, the item it shows and the biome it makes. */
    public record Definition(String aspect, String display, ResourceLocation biome) {}

    /**
     * Keyed by focus name in insertion order, so register creates the focus blocks in the listed
     * order. Plains and mushroom both draw herba.
     */
    public static final Map<String, Definition> DEFINITIONS = new LinkedHashMap<>();
    /**
     * Empty until register runs, then one block per definition, under the same names.
     */
    public static final Map<String, RegistryObject<Block>> FOCI = new LinkedHashMap<>();
    /** Essentia of each aspect the terraformer holds. */
    static final int CAPACITY = 64;

    static {
        DEFINITIONS.put("plains", new Definition("herba", "minecraft:grass_block", new ResourceLocation("plains")));
        DEFINITIONS.put("desert", new Definition("ignis", "minecraft:sand", new ResourceLocation("desert")));
        DEFINITIONS.put("cold_taiga", new Definition("gelum", "minecraft:snow_block", new ResourceLocation("snowy_taiga")));
        DEFINITIONS.put("jungle", new Definition("arbor", "minecraft:jungle_log", new ResourceLocation("jungle")));
        DEFINITIONS.put("hell", new Definition("tenebrae", "minecraft:netherrack", new ResourceLocation("nether_wastes")));
        DEFINITIONS.put("mushroom", new Definition("herba", "minecraft:mycelium", new ResourceLocation("mushroom_fields")));
        // The taint biome and display block come from another namespace. If that biome is not in
        // the registry, transform refuses before any vis is drawn.
        DEFINITIONS.put("taint", new Definition("vitium", "thaumacontinuum:taint_crust", new ResourceLocation("thaumacontinuum", "tainted_land")));
    }

    public Terraformer() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3F, 10F).m_60955_()); }

    public static void register() {
        // Registers block terraform_focus_<name> for each definition. It has to run during block
        // registration, before anything reads FOCI.
        DEFINITIONS.keySet().forEach(name -> FOCI.put(name, Content.block("terraform_focus_" + name, () -> new Focus(name))));
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server gets a ticker, which is why the level can be cast to ServerLevel here.
        return level.f_46443_ ? null : m_152132_(type, Content.TERRAFORMER_TILE.get(), (l, p, s, t) -> ((Tile)t).tick((ServerLevel)l));
    }

    /** Event 1 vents the given colour from the terraformer's sides on the client. */
    @Override
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        // Other event ids are left unhandled. On the server, event 1 is just acknowledged, and
        // clients draw the vent with param as the colour.
        if (id != 1) return false;
        if (level.f_46443_) TerraformRenderer.vent(pos, param);
        return true;
    }

    public static class Focus extends BaseEntityBlock {
        public final String name;

        public Focus(String name) {
            super(BlockBehaviour.Properties.m_284310_().m_60913_(3F, 10F).m_60955_());
            this.name = name;
        }

        public Definition definition() { return DEFINITIONS.get(name); }
        /**
         * Level and position are not used; the aspect comes from the definition through the
         * catalog.
         */
        public Aspect requiredAspect(Level level, BlockPos pos) { return TCAspects.catalog().require(definition().aspect()); }
        public ResourceKey<Biome> createdBiome(Level level, BlockPos pos) { return ResourceKey.m_135785_(Registries.f_256952_, definition().biome()); }
        public ItemStack displayedBlock(Level level, BlockPos pos) {
            // The display id is parsed again on each call. An empty stack is shown only when the
            // registry returns null.
            var item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(definition().display()));
            return item == null ? ItemStack.f_41583_ : new ItemStack(item);
        }

        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new FocusTile(pos, state); }
    }

    public static class FocusTile extends BlockEntity {
        public FocusTile(BlockPos pos, BlockState state) { super(Content.TERRAFORM_FOCUS_TILE.get(), pos, state); }
    }

    public static class Tile extends BlockEntity implements IEssentiaTransport {
        public final AspectAmounts stored = new AspectAmounts();

        public Tile(BlockPos pos, BlockState state) { super(Content.TERRAFORMER_TILE.get(), pos, state); }

        /** The focus on top, or null. */
        public Focus focus() {
            // Looks only at the block directly above, and returns null while the tile has no
            // level.
            return f_58857_ != null && f_58857_.m_8055_(f_58858_.m_7494_()).m_60734_() instanceof Focus focus ? focus : null;
        }

        /** The aspect the focus on top asks for, or null without a focus. */
        public Aspect required() {
            Focus focus = focus();
            return focus == null ? null : focus.requiredAspect(f_58857_, f_58858_.m_7494_());
        }

        /** Stores as much as fits and returns what is left over. */
        public int addToContainer(Aspect aspect, int amount) {
            // Takes as much as fits under CAPACITY. With 60 stored and 10 offered, 4 are taken and
            // 6 returned. If the stored amount is already above capacity, the difference is
            // negative and clamps to 0.
            int taken = Math.max(0, Math.min(amount, CAPACITY - stored.amount(aspect)));
            if (taken > 0) { stored.add(aspect, taken); m_6596_(); }
            return amount - taken;
        }

        /**
         * Turns the column at target into the biome for four of the aspect's essentia and four terra
         * vis. Nothing is spent when the column already has the biome, the essentia is short or the
         * vis network cannot give the four vis.
         */
        public boolean transform(ServerLevel level, BlockPos target, ResourceKey<Biome> biome, Aspect aspect) {
            // A column that already has the biome costs nothing.
            if (level.m_204166_(target).m_203565_(biome) || stored.amount(aspect) < 4) return false;
            // The biome must exist in the server's biome registry; otherwise nothing is drawn from
            // the vis network.
            if (level.m_9598_().m_175515_(Registries.f_256952_).m_203636_(biome).isEmpty()) return false;
            // Asks the vis network near this tile for four terra vis and gives up if fewer come
            // back. The aspect type here is a separate Aspect class from the stored essentia's.
            if (VisNetHandler.drainVis(level, f_58858_, me.evrimex.thaumacont.base.api.aspects.Aspect.of("terra"), 4) < 4) return false;
            if (!WorldBiomeChanges.changeColumn(level, target, biome)) return false;
            // Essentia is taken only after the column change has succeeded.
            stored.reduce(aspect, 4);
            m_6596_();
            return true;
        }

        void tick(ServerLevel level) {
            Focus focus = focus();
            // Works once every 40 game ticks, and only with a focus on top.
            if (focus == null || level.m_46467_() % 40 != 0) return;
            Aspect aspect = required();
            var random = level.f_46441_;
            // nextInt(17) - 8 ranges from -8 to 8, so the target is any column in a 17 by 17
            // square at the tile's height, including its own column.
            BlockPos target = f_58858_.m_7918_(random.m_188503_(17) - 8, 0, random.m_188503_(17) - 8);
            // A block event with id 1 and the aspect's colour is sent on success, and clients draw
            // the vent in triggerEvent.
            if (transform(level, target, focus.createdBiome(level, f_58858_.m_7494_()), aspect))
                level.m_7696_(f_58858_, m_58900_().m_60734_(), 1, aspect.color());
        }

        /**
         * Tubes connect from below only, the tile only takes essentia, and it never gives any
         * back.
         */
        @Override public boolean connectable(Direction side) { return side == Direction.DOWN; }
        @Override public boolean canInput(Direction side) { return side == Direction.DOWN; }
        @Override public boolean canOutput(Direction side) { return false; }
        /**
         * Draws at 128 for the focus's aspect while a focus is on top, and at 0 with no focus.
         */
        @Override public int suction(Direction side) { return required() == null ? 0 : 128; }
        @Override public Aspect suctionType(Direction side) { return required(); }
        @Override public int minimumSuction() { return 0; }
        @Override public int takeEssentia(Aspect aspect, int amount, Direction side) { return 0; }

        @Override
        public int addEssentia(Aspect aspect, int amount, Direction side) {
            // Other sides, null aspects and aspects other than the focus's are refused. The return
            // value is the amount accepted, so 10 offered into 60 stored gives 4.
            if (side != Direction.DOWN || aspect == null || !aspect.equals(required())) return 0;
            return amount - addToContainer(aspect, amount);
        }

        @Override public Aspect essentiaType(Direction side) { return required(); }
        /**
         * Only the required aspect is reported, so other stored aspects are not visible to tubes.
         */
        @Override public int essentiaAmount(Direction side) { Aspect a = required(); return a == null ? 0 : stored.amount(a); }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            CompoundTag aspects = new CompoundTag();
            // Amounts are saved under each aspect's tag, which is the key load looks up in the
            // catalog.
            stored.view().forEach((aspect, amount) -> aspects.m_128405_(aspect.tag(), amount));
            tag.m_128365_("Aspects", aspects);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // Stored amounts are cleared first, so aspects missing from the tag do not keep old
            // values.
            for (Aspect aspect : stored.aspects()) stored.remove(aspect);
            CompoundTag aspects = tag.m_128469_("Aspects");
            // Keys the catalog does not know are skipped, and their amounts are lost.
            for (String key : aspects.m_128431_()) TCAspects.catalog().find(key).ifPresent(a -> stored.add(a, aspects.m_128451_(key)));
        }
    }
}
