/*
 * Defines the crucible block, a bowl-shaped vessel that hands its gameplay to CrucibleBlockEntity.
 * The server ticks the entity while the client runs CrucibleEffects, and block events 1 and 2
 * reach the client through m_8133_. Items falling in are dissolved, living entities are scalded,
 * held water and fluid containers fill it, and comparators read its essentia total. Using, placing
 * or wand-forming it calls claimAutomation for that player. Removal notifies device extensions
 * before items are dropped and contents emptied.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.client.CrucibleEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

/** The visible vessel; gameplay lives in {@link CrucibleBlockEntity}. */
public class CrucibleBlock extends BaseEntityBlock {
    public static final TagKey<Block> BELLOWS = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("thaumacontinuum", "bellows"));
    /**
     * The shape is a 5-high floor plus four 2-thick walls 13.6 high. The open interior lets items
     * and mobs sink in and reach the entity-inside handler.
     */
    private static final VoxelShape COLLISION = Shapes.m_83124_(m_49796_(0, 0, 0, 16, 5, 16),
            m_49796_(0, 0, 0, 2, 13.6, 16), m_49796_(14, 0, 0, 16, 13.6, 16),
            m_49796_(0, 0, 0, 16, 13.6, 2), m_49796_(0, 0, 14, 16, 13.6, 16));

    public CrucibleBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 17).m_60918_(SoundType.f_56743_).m_60999_().m_60955_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /**
     * The outline stays a full cube, and only collision uses the hollow bowl.
     */
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }
    @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return COLLISION; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new CrucibleBlockEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // On the client this only drives visual effects; the gameplay tick runs on the server.
        return m_152132_(type, TCArcane.CRUCIBLE_ENTITY.get(), (world, pos, block, entity) -> {
            var crucible = (CrucibleBlockEntity) entity;
            if (world.f_46443_) CrucibleEffects.tick(crucible); else crucible.tick();
        });
    }

    /**
     * Wand handler that converts one of two vanilla blocks into a crucible. Any other block
     * returns PASS so other behaviours can act.
     */
    public static InteractionResult form(ItemStack wand, UseOnContext context) {
        var level = context.m_43725_(); var pos = context.m_8083_(); var state = level.m_8055_(pos);
        if (!(state.m_60713_(Blocks.f_50256_) || state.m_60713_(Blocks.f_152476_))) return InteractionResult.PASS;
        // Without a server player it reports SUCCESS and changes nothing, leaving the work to the
        // server.
        if (!(context.m_43723_() instanceof ServerPlayer player)) return InteractionResult.SUCCESS;
        // Requires both the level's modification check and the player's permission to use the wand
        // on the clicked face.
        if (level.m_7966_(player, pos) && player.m_36204_(pos, context.m_43719_(), wand)) {
            if (!level.m_7731_(pos, TCArcane.CRUCIBLE.get().m_49966_(), 3)) return InteractionResult.FAIL;
            // Automation is claimed for the forming player right after placement. Block event 1
            // then plays the client effects through m_8133_.
            if (level.m_7702_(pos) instanceof CrucibleBlockEntity crucible) crucible.claimAutomation(player);
            level.m_5594_(null, pos, TCSounds.WAND.get(), SoundSource.BLOCKS, 1, 1);
            level.m_7696_(pos, TCArcane.CRUCIBLE.get(), 1, 1);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Runs on the server only. Both branches below also need boiling contents with water above
        // zero.
        if (level.f_46443_ || !(level.m_7702_(pos) instanceof CrucibleBlockEntity crucible)) return;
        // Ordinary item entities are dissolved, but SpecialItemEntity instances never are.
        if (entity instanceof ItemEntity item && !(item instanceof SpecialItemEntity) && crucible.contents().boiling() && crucible.contents().water() > 0) crucible.dissolve(item);
        else if (entity.f_19797_ % 10 == 0 && entity instanceof LivingEntity && crucible.contents().boiling() && crucible.contents().water() > 0) {
            // Living entities in boiling water take damage every ten ticks.
            entity.m_6469_(level.m_269111_().m_269387_(), 1);
            level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.4f, 2 + level.f_46441_.m_188501_() * 0.4f);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof CrucibleBlockEntity crucible)) return InteractionResult.PASS;
        // Automation is claimed on every use, even with an empty hand or when the interaction then
        // passes.
        crucible.claimAutomation(player);
        var held = player.m_21120_(hand); if (held.m_41619_()) return InteractionResult.PASS;
        if (held.m_150930_(Items.f_42447_)) {
            // A bucket adds 1000 water only while the crucible holds less than 1000, and it is
            // swapped for an empty bucket.
            if (crucible.contents().water() >= 1000) return InteractionResult.PASS;
            // The client returns SUCCESS before any change, leaving the fill and the item swap to
            // the server.
            if (level.f_46443_) return InteractionResult.SUCCESS;
            crucible.fluids().fill(new FluidStack(Fluids.f_76193_, 1000), IFluidHandler.FluidAction.EXECUTE); player.m_21008_(hand, ItemUtils.m_41813_(held, player, new ItemStack(Items.f_42446_)));
        } else if (held.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(held) == Potions.f_43599_) {
            // A water bottle adds 250 only if a simulated fill takes all 250, so a partial fill
            // never spends the bottle.
            var water = new FluidStack(Fluids.f_76193_, 250); if (crucible.fluids().fill(water, IFluidHandler.FluidAction.SIMULATE) != water.getAmount()) return InteractionResult.PASS;
            if (level.f_46443_) return InteractionResult.SUCCESS;
            crucible.fluids().fill(water, IFluidHandler.FluidAction.EXECUTE); player.m_21008_(hand, ItemUtils.m_41813_(held, player, new ItemStack(Items.f_42590_)));
        } else {
            // Any other fluid container is emptied into the crucible, stowing leftovers in the inventory.
            var fluid = FluidUtil.tryEmptyContainerAndStow(held, crucible.fluids(), new InvWrapper(player.m_150109_()), Integer.MAX_VALUE, player, !level.f_46443_);
            // The drain above executes only on the server. On the client it only reports whether
            // emptying would succeed.
            if (!fluid.isSuccess()) return InteractionResult.PASS;
            if (level.f_46443_) return InteractionResult.SUCCESS;
            player.m_21008_(hand, fluid.getResult());
        }
        // Broadcasts the player's open container so the swapped hand item reaches the client.
        player.f_36096_.m_38946_();
        level.m_5594_(null, pos, SoundEvents.f_11918_, SoundSource.BLOCKS, 0.33F, 1 + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.3f);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moved) {
        // Extensions hear of the removal whenever the block changes, as MOVED or REPLACED, before
        // anything is dropped.
        if (!next.m_60713_(state.m_60734_()) && level.m_7702_(pos) instanceof CrucibleBlockEntity host)
            host.extensions().beforeRemove(moved ? DeviceExtensions.Removal.MOVED : DeviceExtensions.Removal.REPLACED);
        // Automation slots are dropped and then the contents emptied, before the superclass
        // handling runs.
        if (!next.m_60713_(this) && level.m_7702_(pos) instanceof CrucibleBlockEntity crucible) { crucible.automation().drop(); crucible.empty(); }
        super.m_6810_(state, level, pos, next, moved);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Placing the block as a player claims automation for that player.
        if (placer instanceof Player player && level.m_7702_(pos) instanceof CrucibleBlockEntity crucible) crucible.claimAutomation(player);
    }

    /**
     * Enables comparator output, which m_6782_ computes.
     */
    @Override public boolean m_7278_(BlockState state) { return true; }
    @Override public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Gives one chance in ten per animate tick to play a quiet sound while the contents are
        // boiling with water present.
        if (random.m_188503_(10) == 0 && level.m_7702_(pos) instanceof CrucibleBlockEntity crucible && crucible.contents().boiling() && crucible.contents().water() > 0)
            level.m_7785_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), SoundEvents.f_12032_, SoundSource.BLOCKS, 0.1f + random.m_188501_() * 0.1f, 1.2f + random.m_188501_() * 0.2f, false);
    }
    @Override public int m_6782_(BlockState state, Level level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof CrucibleBlockEntity crucible) {
            // The signal scales 100 essentia to 14 and adds 1 for any content, clamped to 15. A
            // total of 50 gives 8, 1 gives 1, and 100 or more gives 15.
            long amount = crucible.contents().aspects().total();
            return Mth.m_14045_(Mth.m_14143_(amount / 100f * 14f) + (amount > 0 ? 1 : 0), 0, 15);
        }
        return 0;
    }
    @Override
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int parameter) {
        // Only ids 1 and 2 are handled here. The client passes them to CrucibleEffects with the
        // parameter, and both sides report the event as handled.
        if (id != 1 && id != 2) return super.m_8133_(state, level, pos, id, parameter);
        if (level.f_46443_ && level.m_7702_(pos) instanceof CrucibleBlockEntity crucible) CrucibleEffects.event(crucible, id, parameter);
        return true;
    }
}
