/*
 * The automated crossbow: a turret that stays where it was set, holds nine slots of arrows, and
 * once a second shoots a bolt at the nearest monster within RANGE blocks, spending one arrow. It
 * never aims at its owner, at what the owner owns or at the owner's allies (m_7307_), and
 * CrossbowSafety keeps its bolts from hurting them. Its owner (or anyone, when it has none) opens
 * the ammunition menu by using it.
 */
package me.evrimex.thaumacont.futures.devices;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * A turret mob that keeps an ammunition container, an owner id and a reload countdown. On each
 * server tick it counts reload down. At zero it resets the countdown, picks the first arrow slot
 * and the nearest living Enemy that is not an ally, fires a Bolt toward that target and removes
 * one arrow. The targeting filter and the ally question both go through m_7307_. Use by the owner,
 * or by anyone when no owner is set, opens a CrossbowMenu over the same container. The owner and
 * the container are written to and read from the entity's tag.
 */
public class AutomatedCrossbow extends PathfinderMob implements MenuProvider, OwnableEntity, ItemSupplier {
    public static final int SLOTS = 9;
    public static final double RANGE = 16.0;
    /** Ticks between shots. */
    private static final int RELOAD = 20;
    /**
     * This container object is handed to the menu and saved in the tag, so changes made in the
     * menu are exactly what the turret fires from.
     */
    private final SimpleContainer ammunition = new SimpleContainer(SLOTS);
    private UUID owner;
    /**
     * Starts at 0 and is not saved, so the first server tick after spawning or loading takes it to
     * -1 and may fire at once. It is reset to RELOAD even when no arrow or target turns up, so the
     * search runs at most once every 20 ticks.
     */
    private int reload;

    public AutomatedCrossbow(EntityType<? extends AutomatedCrossbow> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.0);
    }

    /** The item that places it, which the client draws it as. */
    @Override
    public ItemStack m_7846_() {
        return new ItemStack(Devices.CROSSBOW_ITEM.get());
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    @Override
    public UUID m_21805_() {
        return owner;
    }

    @Override
    public LivingEntity m_269323_() {
        // Null without an owner, and also whenever the level's lookup finds no player with that
        // id; m_21805_ still returns the bare id in that case.
        return owner == null ? null : m_9236_().m_46003_(owner);
    }

    public SimpleContainer ammunition() {
        return ammunition;
    }

    /** Itself, its owner, what the owner owns and the owner's allies. */
    @Override
    public boolean m_7307_(Entity other) {
        if (other == this) return true;
        // Without an owner only the turret itself counts as an ally, so every Enemy is a possible
        // target.
        if (owner == null) return false;
        if (owner.equals(other.m_20148_())) return true;
        if (other instanceof OwnableEntity ownable && owner.equals(ownable.m_21805_())) return true;
        // Last, the owner player's own ally answer is asked, which needs that player to be found
        // in this level; when it is not, other is no ally.
        Player player = m_9236_().m_46003_(owner);
        return player != null && player != other && player.m_7307_(other);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || --reload > 0) return;
        reload = RELOAD;
        int slot = arrowSlot();
        if (slot < 0) return;
        // Candidates must be Enemy, pass the alive check and not be allies. min by squared
        // distance picks the nearest, so enemies at distances 3 and 5 give the one at 3.
        LivingEntity target = m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(RANGE),
                        e -> e instanceof Enemy && e.m_6084_() && !m_7307_(e))
                .stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
        if (target == null) return;
        Bolt bolt = new Bolt(Devices.BOLT.get(), this, m_9236_());
        double dx = target.m_20185_() - m_20185_();
        // dx and dz run from the turret, but dy starts at the new bolt's own height. The vector is
        // passed to the bolt together with 1.6f and 1.0f.
        double dy = target.m_20188_() - bolt.m_20186_();
        double dz = target.m_20189_() - m_20189_();
        bolt.m_6686_(dx, dy, dz, 1.6f, 1.0f);
        m_9236_().m_7967_(bolt);
        // The arrow is removed only after a target is found and the bolt is spawned, so ticks with
        // nothing in range cost no ammunition.
        ammunition.m_7407_(slot, 1);
    }

    private int arrowSlot() {
        for (int i = 0; i < SLOTS; i++)
            if (ammunition.m_8020_(i).m_150930_(Items.f_42412_)) return i;
        return -1;
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Non-owners get PASS, so their use goes to other handlers. For the owner, the menu opens
        // only for a server player, and the client just returns its side's result.
        if (owner != null && !owner.equals(player.m_20148_())) return InteractionResult.PASS;
        if (player instanceof ServerPlayer server) NetworkHooks.openScreen(server, this);
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // Hands over the live ammunition container, unlike the blank one in CrossbowMenu's client
        // constructor, so slot changes reach the turret.
        return new CrossbowMenu(id, inventory, ammunition);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // No Owner key is written without an owner, and on load a missing key sets owner back to
        // null.
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128365_("Ammunition", ammunition.m_7927_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        ammunition.m_7797_(tag.m_128437_("Ammunition", 10));
    }

    /** The crossbow's bolt: an arrow that deals four damage to what it hits and is gone. */
    public static class Bolt extends ThrowableItemProjectile {
        public Bolt(EntityType<? extends Bolt> type, Level level) {
            super(type, level);
        }

        public Bolt(EntityType<? extends Bolt> type, LivingEntity shooter, Level level) {
            super(type, shooter, level);
        }

        @Override
        protected Item m_7881_() {
            return Items.f_42412_;
        }

        @Override
        protected void m_5790_(EntityHitResult hit) {
            // Deals 4.0 damage to the hit entity, with a source built from the bolt and
            // m_19749_().
            hit.m_82443_().m_6469_(m_269291_().m_269104_(this, m_19749_()), 4.0f);
        }

        @Override
        protected void m_6532_(HitResult hit) {
            super.m_6532_(hit);
            // After the parent's handling, the server discards the bolt on any hit, so each bolt
            // hits once at most.
            if (!m_9236_().f_46443_) m_146870_();
        }
    }
}
