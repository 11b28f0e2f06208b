/*
 * The blood infuser: a blood sample in slot 0 and a carrier in slot 1 become, after WORK ticks, a
 * carrier of that blood in slot 2: an egg becomes an incubated egg, an empty syringe an injection,
 * a glass bottle an injection phial. The sample is used up with the carrier.
 */
package me.evrimex.thaumacont.horizons.blood;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * tick moves a sample and a carrier into the output over WORK consecutive fitting ticks. The menu
 * and the block share the items container directly.
 */
public final class BloodInfuserEntity extends BlockEntity implements MenuProvider {
    public static final int WORK = 100;
    /**
     * Container changes are forwarded to the entity, so edits made through the menu mark it for
     * saving.
     */
    public final SimpleContainer items = new SimpleContainer(3) {
        @Override public void m_6596_() { BloodInfuserEntity.this.m_6596_(); }
        // Slot 0 takes only blood samples and slot 1 only carriers that product knows. Slot 2 is
        // refused here.
        @Override public boolean m_7013_(int slot, ItemStack stack) {
            return slot == 0 ? stack.m_150930_(Horizons.BLOOD_SAMPLE.get()) : slot == 1 && product(stack) != null;
        }
    };
    /**
     * Progress counts fitting ticks from 0 up to WORK minus 1 and drops back to 0 whenever work is
     * blocked.
     */
    private int progress;

    public BloodInfuserEntity(BlockPos pos, BlockState state) {
        super(Horizons.BLOOD_INFUSER_ENTITY.get(), pos, state);
    }

    public int progress() { return progress; }

    /** What a carrier becomes, or null. */
    static Item product(ItemStack carrier) {
        if (carrier.m_150930_(Items.f_42469_)) return Horizons.INCUBATED_EGG.get();
        if (carrier.m_150930_(Horizons.EMPTY_SYRINGE.get())) return Horizons.INJECTION.get();
        if (carrier.m_150930_(Items.f_42590_)) return Horizons.INJECTION_PHIAL.get();
        return null;
    }

    public void tick() {
        ItemStack sample = items.m_8020_(0);
        Item product = product(items.m_8020_(1));
        ItemStack output = items.m_8020_(2);
        String entity = BloodSampleItem.entity(sample);
        // The result is empty when the carrier is unknown or the sample has no "Entity" tag.
        ItemStack result = product == null || entity.isEmpty() ? ItemStack.f_41583_ : BloodSampleItem.of(product, entity);
        // The product fits if the output is empty, or holds the same item with the same tags and
        // is below its max stack. For example, three cow injections accept a fourth cow injection
        // but not a pig one.
        boolean fits = !result.m_41619_() && (output.m_41619_()
                || ItemStack.m_150942_(output, result) && output.m_41613_() < output.m_41741_());
        if (!fits) {
            // Any blocked tick resets progress, so a run must be WORK ticks in a row.
            progress = 0;
            return;
        }
        // Because the increment comes first, the craft fires on the 100th fitting tick.
        if (++progress < WORK) return;
        progress = 0;
        // Stacks are shrunk in place, which bypasses the container's change callback.
        sample.m_41774_(1);
        items.m_8020_(1).m_41774_(1);
        if (output.m_41619_()) items.m_6836_(2, result);
        else output.m_41769_(1);
        // This call marks the entity for saving, since the in-place edits above did not.
        m_6596_();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.thaumacont_horizons.blood_infuser");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new BloodInfuserMenu(id, inventory, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items.f_19147_);
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ContainerHelper.m_18980_(tag, items.f_19147_);
        progress = tag.m_128451_("Progress");
    }
}
