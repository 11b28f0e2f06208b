/*
 * The block of every Technomancy machine, one instance per MachineKind. It faces away from the
 * player who places it, ticks its MachineEntity through MachineLogic on the server, hands clicks
 * to MachineLogic (the fusor's ports first) and opens the machine's menu when a click is not used.
 * Coils are redstone sources while their signal is on.
 */
package me.evrimex.thaumacont.technomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * One block class serves every machine. The kind given to the constructor decides which branches
 * of MachineLogic and MachineEntity apply to it.
 */
public class MachineBlock extends BaseEntityBlock {
    /**
     * The six-way facing is kept in the block state. MachineEntity.facing reads it, for example to
     * find the block the bellows heats.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public final MachineKind kind;

    public MachineBlock(MachineKind kind) {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 10).m_60918_(SoundType.f_56743_).m_60955_());
        this.kind = kind;
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_43719_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /**
     * Every kind shares one entity type. The entity reads its kind back from this block in its
     * constructor.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new MachineEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server gets a ticker, so all machine logic runs there and clients see the
        // results through block updates.
        return level.f_46443_ ? null : m_152132_(type, TechRegistry.MACHINE_ENTITY.get(), (world, pos, block, machine) -> {
            MachineLogic.tick(machine);
            // The counter is raised after the logic runs. On a machine's first tick, ticks is
            // therefore 0, and every "ticks % 20 == 0" check passes at once.
            machine.ticks++;
        });
    }

    /** The placer becomes the owner, whose knowledge the deconstruction table feeds. */
    @Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Placers that are not players leave owner null.
        if (placer instanceof Player && level.m_7702_(pos) instanceof MachineEntity machine) machine.owner = placer.m_20148_();
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof MachineEntity machine)) return InteractionResult.PASS;
        // && binds tighter than ||, so the fusor's ports get the click first and interact runs
        // only when they leave it unused. For other kinds, interact always runs.
        if (kind == MachineKind.ESSENTIA_FUSOR && MachineLogic.fusorInteract(machine, player, hand, hit.m_82434_())
                || MachineLogic.interact(machine, player, hand, hit.m_82434_())) {
            // Sided success: success on the client and consume on the server, so the hand swings
            // only once.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // Crystal kinds have no menu, so an unused click passes on to the item in hand.
        if (kind.crystal()) return InteractionResult.PASS;
        // The menu is opened only from the server side. The client's screen follows from the
        // network message.
        if (player instanceof ServerPlayer server) NetworkHooks.openScreen(server, machine, pos);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override public boolean m_7899_(BlockState state) { return kind == MachineKind.ITEM_COIL || kind == MachineKind.ESSENTIA_COIL; }
    @Override public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Full strength 15 on every side while the stored flag is on, 0 otherwise.
        // CoilLogic.signal sets the flag and notifies the neighbours so they read this again.
        return level.m_7702_(pos) instanceof MachineEntity machine && machine.state.m_128471_("signal") ? 15 : 0;
    }
}
