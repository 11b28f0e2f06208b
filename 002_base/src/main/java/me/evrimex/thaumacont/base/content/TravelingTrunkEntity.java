/*
 * The traveling trunk: a walking chest of 27 slots that belongs to the player who placed it. It
 * follows its owner (walking when farther than four blocks, jumping to the owner's side when
 * farther than 20) unless told to stay; the owner sneaking with an empty hand toggles staying,
 * and any other use by the owner opens the chest. It heals a point every 50 ticks, and when it
 * dies its contents spill out. Its contents, owner and stay flag are saved with it.
 */
package me.evrimex.thaumacont.base.content;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TravelingTrunkEntity extends PathfinderMob implements OwnableEntity {
    /**
     * This one container is what the menu shows and what saving, loading and the death drop read.
     */
    private final SimpleContainer inventory = new SimpleContainer(27);
    /**
     * Null until the placer sets it or the first user claims the trunk.
     */
    private UUID owner;
    private boolean staying;

    public TravelingTrunkEntity(EntityType<? extends TravelingTrunkEntity> type, Level level) {
        super(type, level);
        // Marked persistent so the trunk does not despawn like an ordinary mob.
        m_21530_();
    }

    public static AttributeSupplier.Builder attributes() {
        // Base mob attributes with 50 health, 0.3 movement speed and 4 armour.
        return PathfinderMob.m_21552_().m_22268_(Attributes.f_22276_, 50.0).m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22284_, 4.0);
    }

    public SimpleContainer inventory() {
        return inventory;
    }

    public void owner(UUID owner) {
        this.owner = owner;
    }

    @Override
    public UUID m_21805_() {
        return owner;
    }

    @Override
    public LivingEntity m_269323_() {
        // The owner counts only while a player with that id is in the trunk's own level; when they
        // are elsewhere or offline this is null and the trunk stands still.
        return owner == null ? null : m_9236_().m_46003_(owner);
    }

    public boolean staying() {
        return staying;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        // Heals one point on each tick count divisible by 50.
        if (f_19797_ % 50 == 0) m_5634_(1.0F);
        LivingEntity master = m_269323_();
        if (staying || master == null) return;
        // Squared distance, so 400 is 20 blocks and 16 is 4 blocks: at 25 blocks (625) the trunk
        // jumps to the owner, at 10 (100) it paths toward them at speed 1.0, at 3 (9) it stops.
        double distance = m_20280_(master);
        if (distance > 400.0) {
            // The path is stopped before the jump so no earlier path is left running.
            m_21573_().m_26573_();
            m_7678_(master.m_20185_(), master.m_20186_(), master.m_20189_(), m_146908_(), 0.0F);
        } else if (distance > 16.0) {
            m_21573_().m_5624_(master, 1.0);
        } else {
            m_21573_().m_26573_();
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Anyone but the owner gets PASS; an unowned trunk is claimed by whoever uses it first.
        if (owner != null && !owner.equals(player.m_20148_())) return InteractionResult.PASS;
        if (owner == null) owner = player.m_20148_();
        // The toggle and the menu happen only on the server; the client returns success and the
        // server returns consume.
        if (!m_9236_().f_46443_) {
            if (player.m_6144_() && player.m_21120_(hand).m_41619_()) staying = !staying;
            else player.m_5893_(new net.minecraft.world.SimpleMenuProvider((id, playerInventory, user) ->
                    new TravelingTrunkMenu(id, playerInventory, inventory, this), m_5446_()));
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean playerKill) {
        super.m_7472_(source, looting, playerKill);
        // After the normal drops, each slot is emptied and its stack dropped at the trunk, so
        // nothing is lost or duplicated.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) m_19983_(inventory.m_8016_(slot));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // No Owner key is written for an unowned trunk, and loading turns that absence back into
        // null.
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128379_("Staying", staying);
        ListTag items = new ListTag();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            // Only non-empty slots are saved, each tagged with its index as a byte, which holds 0
            // to 26.
            if (stack.m_41619_()) continue;
            CompoundTag entry = stack.m_41739_(new CompoundTag());
            entry.m_128344_("Slot", (byte) slot);
            items.add(entry);
        }
        tag.m_128365_("Items", items);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        staying = tag.m_128471_("Staying");
        // Cleared first so slots missing from the save end up empty instead of keeping what they
        // held.
        inventory.m_6211_();
        // Type 10 asks for a list of compound tags.
        ListTag items = tag.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.m_128728_(i);
            // The byte is read back unsigned with & 255.
            inventory.m_6836_(entry.m_128445_("Slot") & 255, ItemStack.m_41712_(entry));
        }
    }
}
