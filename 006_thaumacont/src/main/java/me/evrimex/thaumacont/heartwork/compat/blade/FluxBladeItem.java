/*
 * The rf blade: it stores Forge Energy (up to CAPACITY, in the stack's "Energy" tag, chargeable
 * through the energy capability) and, once its flux is switched on with the empower key, each
 * hit spends HIT_COST energy to deal BONUS more damage. toggle switches the flux of the blade a
 * player holds.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import java.util.List;

import mods.flammpfeil.slashblade.capability.slashblade.NamedBladeStateCapabilityProvider;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Blade whose energy lives only in the stack's "Energy" int, and the tooltip, the hit bonus and
 * the energy capability all read it there. The "Flux" boolean gates the bonus. toggle flips that
 * flag from outside, and hurtEnemy spends energy for an extra damage instance whenever the flag is
 * set and the charge covers HIT_COST.
 */
public class FluxBladeItem extends HeartworkBladeItem {
    public static final int CAPACITY = 1_000_000;
    public static final int HIT_COST = 500;
    public static final float BONUS = 4.0F;

    public FluxBladeItem() {
        super("rf");
    }

    /**
     * Reads the flag without creating a tag, so a tagless stack counts as off.
     */
    public static boolean fluxOn(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_("Flux");
    }

    /** Switches the flux of the held blade and tells the player; any other item is left alone. */
    public static void toggle(Player player, ItemStack stack) {
        if (!(stack.m_41720_() instanceof FluxBladeItem)) return;
        // A tag is created here if the stack has none. The message below reads the flag again
        // after the write, so it names the new state.
        stack.m_41784_().m_128379_("Flux", !fluxOn(stack));
        // The true argument shows the message on the action bar.
        player.m_5661_(Component.m_237115_(fluxOn(stack) ? "thaumacont_heartwork.flux.on" : "thaumacont_heartwork.flux.off"), true);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        CompoundTag tag = stack.m_41784_();
        // With 1200 energy, two hits are boosted and leave 200, and the third hit gets no bonus.
        if (fluxOn(stack) && tag.m_128451_("Energy") >= HIT_COST) {
            tag.m_128405_("Energy", tag.m_128451_("Energy") - HIT_COST);
            // Clearing the target's invulnerability time lets this second damage instance land
            // right after the attack's own damage.
            target.f_19802_ = 0;
            target.m_6469_(attacker.m_269291_().m_269333_(attacker), BONUS);
        }
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // A stack with no tag shows 0 out of CAPACITY.
        tooltip.add(Component.m_237110_("thaumacont_heartwork.flux.energy", stack.m_41782_() ? stack.m_41783_().m_128451_("Energy") : 0, CAPACITY));
        tooltip.add(Component.m_237110_(fluxOn(stack) ? "thaumacont_heartwork.flux.on" : "thaumacont_heartwork.flux.off"));
        // The toggle hint appears only while BladeClient.isShiftDown() is true.
        if (BladeClient.isShiftDown()) tooltip.add(Component.m_237110_("thaumacont_heartwork.flux.toggle", BladeClient.empowerKeyName()));
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        // Any capability other than energy is forwarded to this slashblade state provider.
        ICapabilityProvider blade = new NamedBladeStateCapabilityProvider(stack);
        LazyOptional<IEnergyStorage> energy = LazyOptional.of(() -> new IEnergyStorage() {
            // Receiving is limited to the room left, so with 999,800 stored an offer of 500 moves
            // 200.
            @Override public int receiveEnergy(int max, boolean simulate) { return move(Math.min(max, CAPACITY - getEnergyStored()), simulate); }
            // Extraction passes a negative amount to move and negates the result. With 300 stored,
            // a request for 500 returns 300 and leaves 0.
            @Override public int extractEnergy(int max, boolean simulate) { return -move(-Math.min(max, getEnergyStored()), simulate); }
            @Override public int getEnergyStored() { return stack.m_41782_() ? stack.m_41783_().m_128451_("Energy") : 0; }
            @Override public int getMaxEnergyStored() { return CAPACITY; }
            @Override public boolean canExtract() { return true; }
            @Override public boolean canReceive() { return true; }
            // A zero amount or a simulated move writes nothing, so a tagless stack gains no tag
            // from an empty transfer.
            private int move(int amount, boolean simulate) {
                if (!simulate && amount != 0) stack.m_41784_().m_128405_("Energy", getEnergyStored() + amount);
                return amount;
            }
        });
        return new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                // Energy is exposed for every side, including a null side.
                return cap == ForgeCapabilities.ENERGY ? energy.cast() : blade.getCapability(cap, side);
            }
        };
    }
}
