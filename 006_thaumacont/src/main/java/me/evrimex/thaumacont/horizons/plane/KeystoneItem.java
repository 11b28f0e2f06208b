/*
 * A keystone opens one pocket plane. A blank keystone is attuned to a new plane when first used,
 * numbered by the server's count of planes (kept in GatewayLinks); resolve reads the plane an
 * attuned keystone opens.
 */
package me.evrimex.thaumacont.horizons.plane;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class KeystoneItem extends Item {
    public KeystoneItem() {
        super(new Properties().m_41487_(1));
    }

    public static Optional<PlaneParameters> resolve(ItemStack stack, ServerLevel server) {
        return stack.m_41782_() && stack.m_41783_().m_128441_("Plane")
                ? Optional.of(PlaneParameters.load(stack.m_41783_().m_128469_("Plane"))) : Optional.empty();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!(level instanceof ServerLevel server) || resolve(stack, server).isPresent()) return InteractionResultHolder.m_19098_(stack);
        PlaneParameters plane = PlaneParameters.random(GatewayLinks.get(server.m_7654_()).nextPlane(), level.f_46441_);
        stack.m_41784_().m_128365_("Plane", plane.save());
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_("Plane"))
            lines.add(Component.m_237113_("#" + stack.m_41783_().m_128469_("Plane").m_128451_("Id")));
    }
}
