// Stand-in for Minecraft's DefaultDispenseItemBehavior: a dispenser drops one of the stack; the host has no dispenser that runs it.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class DefaultDispenseItemBehavior {
    /** dispense */
    public final ItemStack m_6115_(BlockSource source, ItemStack stack) { return m_7498_(source, stack); }

    /** execute: drops one item at the dispenser. */
    protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        Vec3 at = Vec3.m_82512_(source.m_7961_());
        source.m_7727_().m_7967_(new ItemEntity(source.m_7727_(), at.f_82479_, at.f_82480_, at.f_82481_, stack.m_41620_(1)));
        return stack;
    }
}
