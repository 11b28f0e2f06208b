/*
 * Makes a placed backpack block entity act as an essentia container whose contents live in an
 * essentia tank upgrade. Every method looks up the tank again through
 * EssentiaTankUpgradeItem.find, so nothing is cached here. Every answer falls back to null, zero
 * or false when no tank is installed. The face-aware transport methods do the work, and the vessel
 * and container methods reuse them with Direction.UP. A successful insert or extract calls
 * EssentiaTankUpgradeItem.Wrapper.changed with the block entity's m_58904_ and m_58899_.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import me.evrimex.thaumacont.base.api.aspects.IEssentiaTransport;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.EssentiaSource;
import me.evrimex.thaumacont.base.content.EssentiaVessel;
import me.evrimex.thaumacont.base.content.RevealedAspectContainer;
import me.evrimex.thaumacont.omniverse.compat.backpack.EssentiaTankUpgradeItem;

import net.minecraft.core.Direction;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = BackpackBlockEntity.class, remap = false)
public abstract class BackpackEssentiaMixin
        implements IEssentiaTransport, RevealedAspectContainer, EssentiaVessel, EssentiaSource {
    @Unique
    private EssentiaTankUpgradeItem.Wrapper omniverse$tank() {
        return EssentiaTankUpgradeItem.find(((BackpackBlockEntity) (Object) this).getBackpackWrapper());
    }

    public boolean renderExtendedTube() {
        return true;
    }

    /**
     * Every face is connectable exactly when a tank is installed; the face argument is ignored,
     * and canInput and canOutput follow this answer.
     */
    public boolean connectable(Direction face) {
        return omniverse$tank() != null;
    }

    public boolean canInput(Direction face) {
        return connectable(face);
    }

    public boolean canOutput(Direction face) {
        return connectable(face);
    }

    /**
     * Suction is requested for the aspect already in the tank. That is null when there is no tank
     * or the tank reports no aspect.
     */
    public Aspect suctionType(Direction face) {
        return essentiaType(face);
    }

    /**
     * Suction is 32 while the tank holds fewer than 64 units, and 0 at 64 or more or with no tank.
     * Example: amount 63 gives 32; amount 64 gives 0.
     */
    public int suction(Direction face) {
        var tank = omniverse$tank();

        return tank != null && tank.amount() < 64 ? 32 : 0;
    }

    public int minimumSuction() {
        return 32;
    }

    public Aspect essentiaType(Direction face) {
        var tank = omniverse$tank();

        return tank == null ? null : tank.aspect();
    }

    public int essentiaAmount(Direction face) {
        var tank = omniverse$tank();

        return tank == null ? 0 : tank.amount();
    }

    /**
     * The changed notification fires only when at least one unit actually moved, so failed or
     * empty transfers do not trigger it.
     */
    public int takeEssentia(Aspect aspect, int amount, Direction face) {
        var tank = omniverse$tank();
        int moved = tank == null ? 0 : tank.extract(aspect, amount, false);
        if (moved > 0)
            omniverse$changed();

        return moved;
    }

    public int addEssentia(Aspect aspect, int amount, Direction face) {
        var tank = omniverse$tank();
        int moved = tank == null ? 0 : tank.insert(aspect, amount, false);
        if (moved > 0)
            omniverse$changed();

        return moved;
    }

    @Unique
    private void omniverse$changed() {
        var owner = (BackpackBlockEntity) (Object) this;
        EssentiaTankUpgradeItem.Wrapper.changed(owner.m_58904_(), owner.m_58899_());
    }

    @Override
    public AspectAmounts revealedAspects() {
        var tank = omniverse$tank();

        return tank == null ? new AspectAmounts() : tank.contents();
    }

    public Aspect aspect() {
        return essentiaType(Direction.UP);
    }

    public int amount() {
        return essentiaAmount(Direction.UP);
    }

    /**
     * A fixed 64 whenever a tank exists, the same threshold at which suction drops to 0.
     */
    public int capacity() {
        return omniverse$tank() == null ? 0 : 64;
    }

    public boolean accepts(Aspect aspect) {
        var tank = omniverse$tank();

        return tank != null && tank.capacity(aspect) > 0;
    }

    public boolean acceptsPhials() {
        return omniverse$tank() != null;
    }

    /**
     * Returns the part that did not fit. Example: adding 10 when the tank takes 4 returns 6; with
     * no tank, all 10 are returned.
     */
    public int addToContainer(Aspect aspect, int amount) {
        return amount - addEssentia(aspect, amount, Direction.UP);
    }

    public boolean contains(Aspect aspect, int amount) {
        // True only for the aspect currently held and an amount from 0 up to the stored amount. A
        // null aspect always gives false.
        return aspect != null && aspect.equals(aspect()) && amount >= 0 && amount <= amount();
    }

    public boolean takeFromContainer(Aspect aspect, int amount) {
        // contains is checked first, so nothing is extracted unless the full amount is present.
        // The result is true only when exactly that amount moved.
        return contains(aspect, amount) && takeEssentia(aspect, amount, Direction.UP) == amount;
    }
}
