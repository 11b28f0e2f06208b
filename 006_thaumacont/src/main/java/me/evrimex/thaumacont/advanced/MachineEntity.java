/*
 * The working part of every advanced machine (MachineBlock.Kind). A machine keeps up to 64 points
 * of its one fuel essentia, poured in from phials or drawn one point at a time from essentia jars
 * within 8 blocks (EssentiaAccess), and works once a second while its feature is on:
 * - thaumic fertilizer (herba): ages one unripe crop within 4 blocks by a stage;
 * - essentia engine (potentia): turns a point into 1000 energy and hands up to 100 a tick to the
 *   energy stores beside it;
 * - flux dissipator (auram): clears one block of flux goo or gas within 4 blocks;
 * - watchful microlith, while active: keeps its chunk loaded with a forced-chunk ticket;
 * - healing microlith (sano), while active: heals each hurt player within 8 blocks by 2;
 * - burning sentry (ignis), while active: throws a sentry fireball at the nearest monster within 12.
 * The microlith base and the lightning, frost and excavator microliths do no work yet (their block
 * says so when used).
 */
package me.evrimex.thaumacont.advanced;

import java.util.Comparator;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaPhialItem;
import me.evrimex.thaumacont.base.content.FluxGasBlock;
import me.evrimex.thaumacont.base.content.FluxGooBlock;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.world.ForgeChunkManager;

public class MachineEntity extends BlockEntity {
    public static final int ESSENTIA_CAPACITY = 64, ENERGY_CAPACITY = 10_000;
    private final EssentiaAccess access = new EssentiaAccess();
    private boolean active, ticketed;
    private int essentia, energy;

    public MachineEntity(BlockPos pos, BlockState state) { super(AdvancedThaumaturgy.MACHINE_ENTITY.get(), pos, state); }

    public MachineBlock.Kind kind() { return ((MachineBlock) m_58900_().m_60734_()).kind; }
    public boolean active() { return active; }
    public int essentia() { return essentia; }
    public int energy() { return energy; }

    public void setActive(boolean on) {
        active = on;
        m_6596_();
        if (!on) releaseTicket();
    }

    /** The essentia this kind burns, or null for a kind that burns none. */
    public Aspect fuel() {
        String tag = switch (kind()) { case FERTILIZER -> "herba"; case ENGINE -> "potentia"; case FLUX -> "auram"; case HEALING -> "sano"; case FIRE -> "ignis"; default -> null; };
        return tag == null ? null : TCAspects.catalog().require(tag);
    }

    /** Pours a held phial of the machine's fuel into it, leaving an empty phial; false when it does not fit. */
    public boolean phial(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (fuel() == null || !(held.m_41720_() instanceof EssentiaPhialItem phial) || phial.storedAspects(held).amount(fuel()) < EssentiaPhialItem.AMOUNT
                || essentia + EssentiaPhialItem.AMOUNT > ESSENTIA_CAPACITY) return false;
        if (f_58857_.f_46443_) return true;
        essentia += EssentiaPhialItem.AMOUNT;
        held.m_41774_(1);
        ItemStack empty = new ItemStack(TCItems.ESSENTIA_PHIAL.get());
        if (held.m_41619_()) player.m_21008_(hand, empty);
        else if (!player.m_150109_().m_36054_(empty)) player.m_36176_(empty, false);
        m_6596_();
        return true;
    }

    /** One point of fuel, from the machine's own store first, then from nearby jars. */
    private boolean draw() {
        if (essentia > 0) { essentia--; m_6596_(); return true; }
        return access.take((ServerLevel) f_58857_, f_58858_, fuel(), 8, 4) == 1;
    }

    /** The client draws the machine through its renderer only. */
    public void clientTick() {}

    public void tick() {
        if (!ATConfig.enabled(kind().feature)) { releaseTicket(); return; }
        if (kind() == MachineBlock.Kind.ENGINE) pushEnergy();
        if (f_58857_.m_46467_() % 20 != 0) return;
        switch (kind()) {
            case FERTILIZER -> {
                for (BlockPos pos : BlockPos.m_121940_(f_58858_.m_7918_(-4, -1, -4), f_58858_.m_7918_(4, 1, 4))) {
                    BlockState state = f_58857_.m_8055_(pos);
                    if (state.m_60734_() instanceof CropBlock crop && !crop.m_52307_(state) && draw()) {
                        f_58857_.m_46597_(pos.m_7949_(), crop.m_52289_(crop.m_52305_(state) + 1));
                        return;
                    }
                }
            }
            case ENGINE -> { if (energy + 1000 <= ENERGY_CAPACITY && draw()) { energy += 1000; m_6596_(); } }
            case FLUX -> {
                for (BlockPos pos : BlockPos.m_121940_(f_58858_.m_7918_(-4, -4, -4), f_58858_.m_7918_(4, 4, 4))) {
                    var block = f_58857_.m_8055_(pos).m_60734_();
                    if ((block instanceof FluxGooBlock || block instanceof FluxGasBlock) && draw()) {
                        f_58857_.m_46597_(pos.m_7949_(), Blocks.f_50016_.m_49966_());
                        return;
                    }
                }
            }
            case WATCHFUL -> {
                if (active && !ticketed) ticketed = ForgeChunkManager.forceChunk((ServerLevel) f_58857_, AdvancedThaumaturgy.ID, f_58858_, f_58858_.m_123341_() >> 4, f_58858_.m_123343_() >> 4, true, true);
            }
            case HEALING -> {
                if (!active) return;
                for (Player player : f_58857_.m_45976_(Player.class, new AABB(f_58858_).m_82400_(8)))
                    if (player.m_21223_() < player.m_21233_() && draw()) player.m_5634_(2);
            }
            case FIRE -> {
                if (!active) return;
                f_58857_.m_45976_(Monster.class, new AABB(f_58858_).m_82400_(12)).stream().filter(Monster::m_6084_)
                        .min(Comparator.comparingDouble(monster -> monster.m_20275_(f_58858_.m_123341_() + .5, f_58858_.m_123342_() + .5, f_58858_.m_123343_() + .5)))
                        .filter(target -> draw()).ifPresent(target -> {
                            SentryFireball ball = new SentryFireball(AdvancedThaumaturgy.SENTRY_FIREBALL.get(), f_58857_);
                            double x = f_58858_.m_123341_() + .5, y = f_58858_.m_123342_() + 1.2, z = f_58858_.m_123343_() + .5;
                            ball.m_6034_(x, y, z);
                            double dx = target.m_20185_() - x, dy = target.m_20188_() - y, dz = target.m_20189_() - z, length = Math.sqrt(dx * dx + dy * dy + dz * dz);
                            ball.f_36813_ = dx / length * .1; ball.f_36814_ = dy / length * .1; ball.f_36815_ = dz / length * .1;
                            f_58857_.m_7967_(ball);
                        });
            }
            default -> { }
        }
    }

    private void pushEnergy() {
        for (Direction side : Direction.values()) {
            if (energy <= 0) return;
            BlockEntity next = f_58857_.m_7702_(f_58858_.m_121945_(side));
            if (next != null) next.getCapability(ForgeCapabilities.ENERGY, side.m_122424_()).ifPresent(store -> { energy -= store.receiveEnergy(Math.min(100, energy), false); m_6596_(); });
        }
    }

    /** Gives up the machine's forced chunk, if it holds one. */
    public void releaseTicket() {
        if (!ticketed || !(f_58857_ instanceof ServerLevel level)) return;
        ForgeChunkManager.forceChunk(level, AdvancedThaumaturgy.ID, f_58858_, f_58858_.m_123341_() >> 4, f_58858_.m_123343_() >> 4, false, true);
        ticketed = false;
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); active = tag.m_128471_("active"); ticketed = tag.m_128471_("ticketed"); essentia = tag.m_128451_("essentia"); energy = tag.m_128451_("energy"); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128379_("active", active); tag.m_128379_("ticketed", ticketed); tag.m_128405_("essentia", essentia); tag.m_128405_("energy", energy); }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}
