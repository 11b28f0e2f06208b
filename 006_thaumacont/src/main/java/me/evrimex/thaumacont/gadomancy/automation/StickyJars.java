/*
 * Sticky jars: a jar item marked "isStickyJar" may be set on any face of a block. The right click
 * that places it is remembered with the stack and the clicked face; when the jar block is then
 * placed, it is swapped for a sticky jar (or, for a remote jar, made sticky) that keeps the item's
 * contents and label and is supported from the block it was set against.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.content.EssentiaJarItem;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Gadomancy.MOD_ID)
public final class StickyJars {
    private record Click(ItemStack stack, Direction face) {
    }

    private static final Map<UUID, Click> CLICKS = new ConcurrentHashMap<>();

    public static boolean sticky(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_("isStickyJar");
    }

    @SubscribeEvent
    public static void remember(PlayerInteractEvent.RightClickBlock event) {
        ItemStack held = event.getItemStack();
        if (held.m_41720_() instanceof EssentiaJarItem && sticky(held)) {
            CLICKS.put(event.getEntity().m_20148_(), new Click(held.m_41777_(), event.getHitVec().m_82434_()));
        } else {
            CLICKS.remove(event.getEntity().m_20148_());
        }
    }

    @SubscribeEvent
    public static void placed(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof Player player) || !(event.getLevel() instanceof Level level) || level.f_46443_) return;
        Click click = CLICKS.remove(player.m_20148_());
        if (click == null || !(click.stack().m_41720_() instanceof EssentiaJarItem jar) || event.getState().m_60734_() != jar.m_40614_()) return;
        Direction support = click.face().m_122424_();
        if (level.m_7702_(event.getPos()) instanceof StickyJarBlockEntity placed) {
            placed.readItem(click.stack());
            placed.support(support);
            return;
        }
        level.m_46597_(event.getPos(), Gadomancy.STICKY.get().m_49966_());
        if (level.m_7702_(event.getPos()) instanceof StickyJarBlockEntity placed) {
            placed.readItem(click.stack());
            placed.support(support);
        }
    }

    private StickyJars() {
    }
}
