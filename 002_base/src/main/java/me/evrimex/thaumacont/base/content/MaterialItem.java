/*
 * Plain item that carries one fixed MaterialType, exposed through type(), and also implements
 * StoredAspectItem.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.Item;

public class MaterialItem extends Item implements StoredAspectItem {
	private final MaterialType type;

	public MaterialItem(MaterialType type) {
		super(new Item.Properties().m_41487_(64));
		this.type = type;
	}

	public MaterialType type() {
		return type;
	}
}
