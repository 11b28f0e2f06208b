/*
 * The talisman of nourishment: carried anywhere in the inventory, once a second it feeds its
 * hungry bearer the first food in the inventory that the hunger has room for.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class NourishmentTalisman extends Item {
    public NourishmentTalisman() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_ || !(entity instanceof Player player) || entity.f_19797_ % 20 != 0) return;
        int room = 20 - player.m_36324_().m_38702_();
        var inventory = player.m_150109_();
        for (int n = 0; n < inventory.m_6643_() && room > 0; n++) {
            ItemStack food = inventory.m_8020_(n);
            var properties = food.m_41720_().m_41473_();
            if (properties == null || properties.m_38744_() > room) continue;
            player.m_36324_().m_38707_(properties.m_38744_(), properties.m_38745_());
            food.m_41774_(1);
            return;
        }
    }
}
