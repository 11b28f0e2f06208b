/*
 * Registers a vis-charging target that accepts a block entity only when its class name string
 * equals the tinkerer TabletEntity. For a match, the returned target charges the stack in slot 0
 * of the item handler on the upward face with vis paid through the payment. It then runs a repair
 * pass whose state lives in the charger's persistent data. It reports a change if either the
 * charge or the repair did work.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.util.Optional;
import java.util.function.ToIntBiFunction;

import me.evrimex.thaumacont.base.api.devices.VisChargingTargets;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.VisCharging;
import me.evrimex.thaumacont.base.content.WorkbenchChargerBlockEntity;
import me.evrimex.thaumacont.omniverse.compat.create.VisItemRepair;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

public final class TabletVisCharging {
   private TabletVisCharging() {
   }

   public static void setup() {
      VisChargingTargets.register("thaumacont_omniverse:tablet", 0, context -> {
         if (!context.target().getClass().getName().equals("me.evrimex.thaumacont.tinkerer.TabletEntity")) {
            return Optional.empty();
         } else {
            VisChargingTargets.Target target = payment -> {
               IItemHandler items = payment.target().getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null);
               // With no handler or no slots there is nothing to charge, so the target reports no
               // change.
               if (items == null || items.getSlots() == 0) {
                  return false;
               }
               ItemStack stack = items.getStackInSlot(0);
               boolean changed = VisCharging.charge(stack, (ToIntBiFunction<Aspect, Integer>) payment::pay);
               WorkbenchChargerBlockEntity source = payment.source();
               CompoundTag persistent = source.getPersistentData();
               // The repair credit is read from the charger's persistent data under this fixed key
               // and handed to the repair call together with the same payment function.
               CompoundTag state = persistent.m_128469_("ThaumicOmniverseTabletRepair");
               changed |= VisItemRepair.repair(stack, source.m_58904_(), null, state, payment::pay);
               // Persist the repair credit only every 40 ticks
               if (source.m_58904_().m_46467_() % 40L == 0L) {
                  // The state is written back and m_6596_ called only when the world time is a
                  // multiple of 40; for example, tick 120 writes and tick 121 does not.
                  persistent.m_128365_("ThaumicOmniverseTabletRepair", state);
                  source.m_6596_();
               }
               return changed;
            };
            return Optional.of(target);
         }
      });
   }
}
