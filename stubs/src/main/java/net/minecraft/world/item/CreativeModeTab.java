// Stand-in for Minecraft's CreativeModeTab: a titled tab whose generator lists its items; called members only.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    /** Forge: a new tab builder. */
    public static Builder builder() { return new Builder(); }

    /** getDisplayName. */
    public Component m_40786_() { return displayName; }

    /** getIconItem. */
    public ItemStack m_40787_() { return iconGenerator.get(); }

    /** buildContents: runs the generator, then the mods' BuildCreativeModeTabContentsEvent, and keeps what they list for the tab. */
    public void m_269498_(ItemDisplayParameters parameters) {
        displayItems.clear();
        displayItemsGenerator.m_257865_(parameters, (stack, visibility) -> {
            if (visibility != TabVisibility.SEARCH_TAB_ONLY) displayItems.add(stack);
        });
        // Forge then lets every mod add to or take from the tab, on its mod bus.
        host.Host.postModEvent(new net.minecraftforge.event.BuildCreativeModeTabContentsEvent(this, displayItems));
    }

    /** getDisplayItems: what the last build listed. */
    public Collection<ItemStack> m_260957_() { return displayItems; }

    /** Where a listed stack shows. */
    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }

    /** Whether the viewer may see operator items. */
    public record ItemDisplayParameters(boolean f_268429_) {
    }

    /** Receives the stacks a tab lists. */
    public interface Output {
        /** accept with visibility. */
        void m_246267_(ItemStack stack, TabVisibility visibility);

        /** accept a stack. */
        default void m_246342_(ItemStack stack) { m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }

        /** accept an item. */
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    /** Lists a tab's items. */
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        /** title. */
        public Builder m_257941_(Component name) {
            displayName = name;
            return this;
        }

        /** icon. */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            iconGenerator = icon;
            return this;
        }

        /** displayItems. */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            displayItemsGenerator = generator;
            return this;
        }

        /** build. */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
