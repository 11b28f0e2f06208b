/*
 * The add-on's armour: the fortress pieces (void, or shadow, which carries warp), the goggles of
 * revealing (warped, or voidmetal) and the voidwalker boots, whose wearer takes no fall damage
 * (TMRuntime).
 */
package me.evrimex.thaumacont.tainted;

import me.evrimex.thaumacont.base.api.IGoggles;
import me.evrimex.thaumacont.base.api.IWarpingGear;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public final class TMArmor {
    public static class Fortress extends ArmorItem implements IWarpingGear {
        private final boolean shadow;

        public Fortress(Type type, boolean shadow) {
            super(ArmorMaterials.DIAMOND, type, new Properties().m_41497_(shadow ? Rarity.EPIC : Rarity.RARE));
            this.shadow = shadow;
        }

        @Override public int getWarp(ItemStack stack, Player player) { return shadow ? 1 : 0; }
    }

    public static class Goggles extends ArmorItem implements IGoggles {
        public Goggles(boolean voidmetal) { super(voidmetal ? ArmorMaterials.DIAMOND : ArmorMaterials.IRON, Type.HELMET, new Properties().m_41497_(Rarity.RARE)); }
    }

    public static class Boots extends ArmorItem {
        public Boots() { super(ArmorMaterials.DIAMOND, Type.BOOTS, new Properties().m_41497_(Rarity.RARE)); }
    }

    private TMArmor() {}
}
