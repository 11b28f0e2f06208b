/*
 * A seal of one dye colour. A chest seal binds a bound chest to its colour and a jar seal a bound
 * jar; bound blocks of one kind and colour share their contents. A blank seal unbinds a block.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;

public class SealItem extends Item {
    /** blank_seal, chest_seal or jar_seal. */
    public final String kind;
    public final DyeColor color;

    public SealItem(String kind, DyeColor color) {
        super(new Item.Properties());
        this.kind = kind;
        this.color = color;
    }
}
