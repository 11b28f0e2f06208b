/*
 * A dropped protobody: an item entity of its own type, drawn as its item.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public class ProtobodyDrop extends ItemEntity {
    public ProtobodyDrop(EntityType<? extends ProtobodyDrop> type, Level level) { super(type, level); }
}
