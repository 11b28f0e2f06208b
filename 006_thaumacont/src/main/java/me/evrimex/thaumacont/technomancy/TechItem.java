/*
 * Technomancy's plain items. The potency gem boosts a machine that takes it (sneaking with an
 * empty hand takes it back, in MachineLogic), the ritual tome opens its book on the client and the
 * existence gem is a crafting material.
 */
package me.evrimex.thaumacont.technomancy;

import me.evrimex.thaumacont.technomancy.client.RitualTomeScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class TechItem extends Item {
    private final String id;

    public TechItem(String id) {
        super(new Item.Properties().m_41487_(id.equals("ritual_tome") ? 1 : 64));
        this.id = id;
    }

    /** Kinds that a potency gem boosts: dynamos, processors, coils and the deconstruction table. */
    public static boolean upgradeable(MachineKind kind) {
        return kind.dynamo() || kind.processor() || kind == MachineKind.ITEM_COIL || kind == MachineKind.ESSENTIA_COIL
                || kind == MachineKind.ADVANCED_DECONSTRUCTION_TABLE;
    }

    @Override public InteractionResult m_6225_(UseOnContext context) {
        if (!id.equals("potency_gem") || !(context.m_43725_().m_7702_(context.m_8083_()) instanceof MachineEntity machine)
                || machine.boost || !upgradeable(machine.kind)) return InteractionResult.PASS;
        if (!context.m_43725_().f_46443_) {
            MachineLogic.setBoost(machine, true, context.m_43723_());
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!id.equals("ritual_tome")) return super.m_7203_(level, player, hand);
        if (level.f_46443_) DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Minecraft.m_91087_().m_91152_(new RitualTomeScreen()));
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }
}
