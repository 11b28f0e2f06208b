// Stand-in for Minecraft's TridentItem; called members only.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }
}
