/*
 * A two-stage progression kept in the player's persisted data: breaking an infused ore, then
 * waking in a bed, awards a journal book. Both Forge handlers ignore non-ServerPlayer entities,
 * FakePlayer and a disabled restoration group. Each then calls advance with the stage it expects,
 * so the steps happen only in order and each happens once per player.
 */
package me.evrimex.thaumacont.futures.expansion;

import java.util.List;

import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_futures")
public final class StrangeDreams {
    /**
     * A nested holder, so the six ore tag keys are built when Ores is first used rather than when
     * StrangeDreams loads.
     */
    private static class Ores {
        private static final List<TagKey<Block>> STONES = List.of("air", "fire", "water", "earth", "order", "entropy").stream()
            .map(element -> BlockTags.create(ResourceLocation.parse("forge:ores/infused_" + element))).toList();
    }

    private static final String PROGRESS = "thaumacont_futures:dream_stage";
    /**
     * Creates the PlayerPersisted compound when m_128425_ finds no entry of tag type 10, the
     * compound type, and returns it.
     */
    private static CompoundTag progress(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128425_("PlayerPersisted", 10)) root.m_128365_("PlayerPersisted", new CompoundTag());
        return root.m_128469_("PlayerPersisted");
    }

    /**
     * The stage moves from expected to expected+1 only when the stored value matches. Mining moves
     * 0 to 1 and waking moves 1 to 2; expected values above 1 are refused, so a repeat returns
     * false and nothing happens.
     */
    static boolean advance(CompoundTag data, int expected) {
        if (expected < 0 || expected > 1 || data.m_128451_(PROGRESS) != expected) return false;
        data.m_128405_(PROGRESS, expected + 1);
        return true;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void mined(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer p) || p instanceof FakePlayer || p.m_5833_() || !FutureFeatures.Group.RESTORATION.enabled()) return;
        // The broken state must be in one of the six infused ore tags, and either m_7500_ or
        // m_36298_ for that state must hold, before stage 0 is advanced.
        if (Ores.STONES.stream().noneMatch(tag -> event.getState().m_204336_(tag)) || !p.m_7500_() && !p.m_36298_(event.getState()) || !advance(progress(p), 0)) return;
        p.m_213846_(original("found").m_130940_(ChatFormatting.DARK_PURPLE));
    }

    @SubscribeEvent
    public static void woke(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p) || p instanceof FakePlayer || !p.m_5803_() || !FutureFeatures.Group.RESTORATION.enabled() || !advance(progress(p), 1)) return;
        ItemStack book = journal(p.m_36316_().getName());
        // When m_36054_ can't take the book, it goes to m_36176_ instead.
        if (!p.m_150109_().m_36054_(book)) p.m_36176_(book, false);
        p.m_213846_(original("woke").m_130940_(ChatFormatting.DARK_PURPLE));
    }

    private static MutableComponent original(String key) {
        String name = "thaumacont_futures.dream." + key;
        // For key found, this uses thaumacont_futures.dream.found, with "%s" and
        // thaumacont_futures.dream.fallback.found passed alongside it.
        return Component.m_264642_(name, "%s", Component.m_237115_("thaumacont_futures.dream.fallback." + key));
    }

    public static ItemStack journal(String author) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("author", author);
        tag.m_128359_("title", "Strange Dreams");
        book.m_41714_(original("title"));
        ListTag pages = new ListTag();
        // Pages 1 to 3 each hold one translatable component serialised to a string, keyed
        // thaumacont_futures.dream.page.N.
        for (int i = 1; i <= 3; i++) pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237115_("thaumacont_futures.dream.page." + i))));
        tag.m_128365_("pages", pages);
        return book;
    }

    private StrangeDreams() {}
}
