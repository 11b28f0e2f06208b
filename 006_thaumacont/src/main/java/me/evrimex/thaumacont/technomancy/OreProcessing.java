/*
 * The three processors double what smelts: the ignis incinerator burns one ignis, the botanical
 * purifier 100 mana (drawn from the mana receivers beside it) and the sanguine infuser 100 life
 * essence (LP of its owner's soul network) for each item. The item in slot 0 is worked for 60
 * ticks (30 when boosted) and then leaves twice its smelting result in slot 1.
 */
package me.evrimex.thaumacont.technomancy;

import me.evrimex.thaumacont.technomancy.compat.MagicIntegration;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.core.data.SoulTicket;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

public final class OreProcessing {
    public static void tick(MachineEntity te) {
        if (te.kind == MachineKind.BOTANICAL_PURIFIER) MagicIntegration.pullMana(te, 100);
        ItemStack input = te.inventory.getStackInSlot(0);
        ItemStack result = input.m_41619_() ? ItemStack.f_41583_ : te.server().m_7465_()
                .m_44015_(RecipeType.f_44108_, new SimpleContainer(input.m_255036_(1)), te.server())
                .map(recipe -> recipe.m_8043_(te.server().m_9598_()).m_41777_()).orElse(ItemStack.f_41583_);
        if (result.m_41619_() || !te.runs() || !paid(te, true)) {
            if (te.progress != 0) { te.progress = 0; te.changed(); }
            return;
        }
        result.m_41764_(result.m_41613_() * 2);
        if (te.inventory.insertItem(1, result, true).m_41613_() != 0) return;
        te.progress++;
        if (te.progress >= (te.boost ? 30 : 60)) {
            paid(te, false);
            te.inventory.extractItem(0, 1, false);
            te.inventory.insertItem(1, result, false);
            te.progress = 0;
        }
        te.changed();
    }

    /** Whether the processor's source covers one item; with check false it pays. */
    private static boolean paid(MachineEntity te, boolean check) {
        switch (te.kind) {
            case IGNIS_INCINERATOR -> {
                var ignis = MachineLogic.aspect("ignis");
                return check ? te.aspects.amount(ignis) >= 1 : te.extract(ignis, 1, false) == 1;
            }
            case BOTANICAL_PURIFIER -> {
                if (te.mana < 100) return false;
                if (!check) te.mana -= 100;
                return true;
            }
            default -> {
                if (te.owner == null) return false;
                SoulNetwork network = NetworkHelper.getSoulNetwork(te.owner);
                return check ? network.getCurrentEssence() >= 100 : network.syphon(new SoulTicket(100)) == 100;
            }
        }
    }

    private OreProcessing() {
    }
}
