/*
 * Crystal block grown from a shard planted against a matching ore block, fed by vis from the
 * nearest storage node. A right-click handler plants it, and it survives only while some neighbor
 * passes supports(). Its shape, drops and random ticks depend on SIZE and GENERATION. Each random
 * tick picks the closest node whose base holds the crystal's aspect. If that node's current charge
 * is at or below VIS_PER_GROWTH, the crystal shrinks and refunds vis. If the charge is above three
 * quarters of the base, it instead grows one size or seeds a later-generation crystal nearby, and
 * either one costs VIS_PER_GROWTH.
 */
package me.evrimex.thaumacont.futures.expansion;

import java.util.List;

import me.evrimex.thaumacont.base.api.nodes.VisStorageNode;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.LegacyOreBlock;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_futures")
public class PlantedCrystal extends BaseEntityBlock {
    /**
     * Ranges from 0 to 3, and drops are SIZE + 1 shards, so a fully grown crystal yields 4.
     */
    public static final IntegerProperty SIZE = IntegerProperty.m_61631_("size", 0, 3);
    /**
     * Ranges from 1 to 4; higher generations roll for ticks less often, get a lower size cap and
     * stop spreading at 4.
     */
    public static final IntegerProperty GENERATION = IntegerProperty.m_61631_("generation", 1, 4);
    public static final int VIS_PER_GROWTH = 10;
    public static final int RANGE = 16;
    public final ShardType shard;

    public PlantedCrystal(ShardType shard) {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.25f).m_60955_().m_60977_()
                .m_60918_(SoundType.f_154654_).m_60953_(state -> 5));
        this.shard = shard;
        m_49959_(f_49792_.m_61090_().m_61124_(SIZE, 0).m_61124_(GENERATION, 1));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(SIZE, GENERATION);
    }

    public Aspect aspect() {
        // Shard metadata indexes this six-name array, so only metadata 0 to 5 map to an aspect;
        // for example, metadata 2 gives "aqua".
        return TCAspects.catalog().require(new String[]{"aer", "ignis", "aqua", "terra", "ordo", "perditio"}[shard.metadata()]);
    }

    public boolean supports(BlockState state) {
        // The ore's metadata is one higher than the shard's; for example, shard metadata 0 needs
        // ore metadata 1.
        return state.m_60734_() instanceof LegacyOreBlock ore && ore.metadata() == shard.metadata() + 1;
    }

    public boolean supportedAt(LevelReader level, BlockPos pos, Direction direction) {
        return supports(level.m_8055_(pos.m_121945_(direction)));
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        for (Direction direction : Direction.values()) if (supportedAt(level, pos, direction)) return true;
        return false;
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        // Support is rechecked on every neighbor update. Once no supporting neighbor remains, the
        // block drops its items when m_5776_ is false and becomes the default state of
        // Blocks.f_50016_.
        if (!m_7898_(state, level, pos)) {
            if (!level.m_5776_()) Block.m_49892_(state, level, pos, level.m_7702_(pos));
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }

    public RenderShape m_7514_(BlockState state) {return RenderShape.ENTITYBLOCK_ANIMATED;}

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {return new Tile(pos, state);}

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = Shapes.m_83040_();
        for (Direction direction : Direction.values()) {
            // Each supporting neighbor adds the half-block facing it, so a crystal between two
            // supports gets the union of both halves.
            if (supports(level.m_8055_(pos.m_121945_(direction)))) shape = Shapes.m_83110_(shape, switch (direction) {
                case UP -> m_49796_(0, 8, 0, 16, 16, 16);
                case DOWN -> m_49796_(0, 0, 0, 16, 8, 16);
                case NORTH -> m_49796_(0, 0, 0, 16, 16, 8);
                case SOUTH -> m_49796_(0, 0, 8, 16, 16, 16);
                case WEST -> m_49796_(0, 0, 0, 8, 16, 16);
                case EAST -> m_49796_(8, 0, 0, 16, 16, 16);
            });
        }
        // With no supporting neighbor, the shape falls back to a centered box 8 wide and 8 tall
        // resting at the bottom.
        return shape.m_83281_() ? m_49796_(4, 0, 4, 12, 8, 12) : shape;
    }

    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        return List.of(new ItemStack(TCItems.shard(shard), state.m_61143_(SIZE) + 1));
    }

    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(TCItems.shard(shard));
    }

    private VisStorageNode nearestNode(ServerLevel level, BlockPos pos) {
        VisStorageNode nearest = null;
        // A node counts only if its distance is below 257, and on a tie the first node found is
        // kept.
        double distance = 257;
        // The shift binds after the addition and subtraction, so this spans the chunk of x - RANGE
        // through the chunk of x + RANGE. For x = 5 that is -11 >> 4 = -1 through 21 >> 4 = 1,
        // which is three chunks per axis.
        for (int chunkX = pos.m_123341_() - RANGE >> 4; chunkX <= pos.m_123341_() + RANGE >> 4; chunkX++)
            for (int chunkZ = pos.m_123343_() - RANGE >> 4; chunkZ <= pos.m_123343_() + RANGE >> 4; chunkZ++) {
                var chunk = level.m_7726_().m_7131_(chunkX, chunkZ);
                // Positions where m_7131_ returns null are skipped.
                if (chunk == null) continue;
                for (var entity : chunk.m_62954_().values())
                    if (entity instanceof VisStorageNode node && node.base().amount(aspect()) > 0) {
                        double d = pos.m_123331_(node.m_58899_());
                        if (d < distance) {
                            distance = d;
                            nearest = node;
                        }
                    }
            }
        return nearest;
    }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The tick continues only when the draw against 3 + GENERATION is 0, so generation 4
        // proceeds on a smaller share of ticks than generation 1.
        if (!FutureFeatures.Group.RESTORATION.enabled()
                || random.m_188503_(3 + state.m_61143_(GENERATION)) != 0) return;

        int size = state.m_61143_(SIZE);
        int generation = state.m_61143_(GENERATION);
        VisStorageNode node = nearestNode(level, pos);
        // A missing node reads as zero charge, which sends the crystal down the starving branch.
        int charge = node == null ? 0 : node.aspects().amount(aspect());

        // Starved crystals shrink and give vis back to the node
        if (charge <= VIS_PER_GROWTH) {
            // A size-0 crystal is removed only when a block of this same type touches it, so a
            // lone planted seed never withers away.
            boolean priorCrystal = false;
            for (Direction direction : Direction.values())
                if (level.m_8055_(pos.m_121945_(direction)).m_60713_(this)) {
                    priorCrystal = true;
                    break;
                }
            if (size > 0 || priorCrystal) {
                level.m_46597_(pos, size > 0 ? state.m_61124_(SIZE, size - 1) : Blocks.f_50016_.m_49966_());
                // The refund is capped at VIS_PER_GROWTH and at the gap between base and charge.
                // For example, base 30 with charge 5 refunds 10, while base 8 with charge 8
                // refunds 0.
                if (node != null)
                    node.addCharge(aspect(), Math.min(VIS_PER_GROWTH, Math.max(0, node.base().amount(aspect()) - charge)));
            }
            return;
        }

        // Growth needs the charge to exceed both VIS_PER_GROWTH and three quarters of base, using
        // integer division; a base of 40 needs more than 30. Getting past this line also
        // guarantees node is non-null, because the charge exceeds VIS_PER_GROWTH.
        if (charge <= Math.max(VIS_PER_GROWTH, node.base().amount(aspect()) * 3 / 4)) return;
        // The cap varies by position. pos.m_121878_() % 3 ranges from -2 to 2 because Java's
        // remainder keeps the sign. Generation 1 with remainder 0 gives 4, so the limit is the
        // SIZE maximum of 3, while generation 4 with remainder -2 gives -1 and never grows.
        if (size < 3 && size < 5 - generation + pos.m_121878_() % 3) {
            // The vis is taken before the state changes, and if the take fails, the crystal stays
            // as it is.
            if (node.take(aspect(), VIS_PER_GROWTH)) {
                node.sync();
                level.m_46597_(pos, state.m_61124_(SIZE, size + 1));
            }
        } else if (generation < 4) {
            // Each axis offset is -1, 0 or 1, which picks one of 27 positions; the center is
            // rejected on the next line.
            BlockPos target = pos.m_7918_(random.m_188503_(3) - 1, random.m_188503_(3) - 1, random.m_188503_(3) - 1);
            // The take comes last in the chain, so vis is spent only after every placement check
            // has passed.
            if (!target.equals(pos) && random.m_188503_(16) == 0 && level.m_46805_(target) && level.m_46859_(target)
                    && m_7898_(m_49966_(), level, target) && node.take(aspect(), VIS_PER_GROWTH)) {
                // The child is usually one generation later, but on a draw of 0 from 6 it keeps
                // the parent's generation; it never exceeds 4.
                int integrity = Math.min(4, generation + (random.m_188503_(6) == 0 ? 0 : 1));
                node.sync();
                level.m_46597_(target, m_49966_().m_61124_(GENERATION, integrity));
            }
        }
    }

    @SubscribeEvent
    public static void plant(PlayerInteractEvent.RightClickBlock event) {
        if (!FutureFeatures.Group.RESTORATION.enabled() || event.getFace() == null) return;
        ItemStack stack = event.getItemStack();
        PlantedCrystal crystal = null;
        for (ShardType type : RestoredContent.PLANTED_CRYSTALS.keySet())
            if (stack.m_150930_(TCItems.shard(type))) {crystal = RestoredContent.PLANTED_CRYSTALS.get(type).get();break;}
        // The clicked block itself must be a supporting ore, and the crystal goes into the
        // neighboring space on the clicked face.
        if (crystal == null || !crystal.supports(event.getLevel().m_8055_(event.getPos()))) return;
        Level level = event.getLevel();
        Player player = event.getEntity();
        BlockPos pos = event.getPos().m_121945_(event.getFace());
        BlockPlaceContext context = new BlockPlaceContext(player, event.getHand(), stack, event.getHitVec());
        // These checks cover replaceability, an empty fluid state, and the player's permission to
        // build and modify at that position and face with this stack.
        var canPlace = level.m_8055_(pos).m_60629_(context) && level.m_6425_(pos).m_76178_()
                && level.m_7966_(player, pos) && player.m_36204_(pos, event.getFace(), stack);
        if (!canPlace) return;
        if (!level.f_46443_) {
            var placedSnapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
            // If the Forge placement event reports cancellation, the handler returns without
            // placing or consuming anything.
            if (ForgeEventFactory.onBlockPlace(player, placedSnapshot, event.getFace())) return;
            if (level.m_46597_(pos, crystal.m_49966_())) {
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                level.m_5594_(null, pos, SoundEvents.f_144048_, SoundSource.BLOCKS, 1, 1);
            }
        }
        // The event is canceled on both sides with a side-dependent result, so the shard's
        // ordinary right-click handling does not also run.
        event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
        event.setCanceled(true);
    }

    /**
     * Holds no state or logic beyond binding to the CRYSTAL_ENTITY type.
     */
    public static class Tile extends BlockEntity {
        public Tile(BlockPos pos, BlockState state) {super(RestoredContent.CRYSTAL_ENTITY.get(), pos, state);}
    }
}
