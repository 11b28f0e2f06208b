// Stand-in for Minecraft's HoverEvent: what hovering a text shows (a text or an item); called members only.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) { this.action = action; this.value = value; }


    /** getValue: null when the event is of another action. */
    @SuppressWarnings("unchecked")
    public <T> T m_130823_(Action<T> a) { return action == a ? (T) value : null; }

    @Override public boolean equals(Object o) { return o instanceof HoverEvent h && h.action == action && java.util.Objects.equals(h.value, value); }
    @Override public int hashCode() { return java.util.Objects.hash(action, value); }

    /** The item a SHOW_ITEM hover shows. */
    public static class ItemStackInfo {
        private final net.minecraft.world.item.ItemStack stack;

        public ItemStackInfo(net.minecraft.world.item.ItemStack stack) { this.stack = stack.m_41777_(); }

        /** getItemStack */
        public net.minecraft.world.item.ItemStack m_130898_() { return stack; }

        @Override public boolean equals(Object o) { return o instanceof ItemStackInfo i && net.minecraft.world.item.ItemStack.m_41728_(i.stack, stack); }
        @Override public int hashCode() { return java.util.Objects.hash(stack.m_41720_(), stack.m_41613_()); }
    }

    /** The kinds of hover. */
    public static class Action<T> {
        /** SHOW_TEXT */
        public static final Action<Component> f_130831_ = new Action<>("show_text");
        /** SHOW_ITEM */
        public static final Action<ItemStackInfo> f_130832_ = new Action<>("show_item");
        private final String name;
        Action(String name) { this.name = name; }
    }
}
