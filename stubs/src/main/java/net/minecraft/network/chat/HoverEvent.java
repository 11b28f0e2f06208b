// Stand-in for Minecraft's HoverEvent: what hovering a text shows (a text or an item); called members only.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) { this.action = action; this.value = value; }


    /** getValue: null when the event is of another action. */
    @SuppressWarnings("unchecked")
    public <T> T m_130823_(Action<T> a) { return action == a ? (T) value : null; }

    /** getAction */
    public Action<?> m_130820_() { return action; }

    /** JSON form: {"action": name, "contents": ...}. */
    com.google.gson.JsonObject json() {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("action", action.name);
        if (value instanceof Component text) o.add("contents", Component.Serializer.json(text));
        else if (value instanceof ItemStackInfo info) {
            com.google.gson.JsonObject item = new com.google.gson.JsonObject();
            item.addProperty("id", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(info.m_130898_().m_41720_())));
            if (info.m_130898_().m_41613_() != 1) item.addProperty("count", info.m_130898_().m_41613_());
            if (info.m_130898_().m_41783_() != null) item.addProperty("tag", info.m_130898_().m_41783_().toString());
            o.add("contents", item);
        }
        return o;
    }

    /** Reads the JSON form; "value" is the older spelling of "contents". Null for an unknown action. */
    static HoverEvent fromJson(com.google.gson.JsonObject o) {
        String name = o.get("action").getAsString();
        com.google.gson.JsonElement contents = o.has("contents") ? o.get("contents") : o.get("value");
        if (contents == null) return null;
        if (name.equals(Action.f_130831_.name)) return new HoverEvent(Action.f_130831_, Component.Serializer.fromJson(contents));
        if (name.equals(Action.f_130832_.name)) {
            String id = contents.isJsonPrimitive() ? contents.getAsString() : contents.getAsJsonObject().get("id").getAsString();
            var item = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation(id));
            if (item == null) return null;
            int count = contents.isJsonObject() && contents.getAsJsonObject().has("count") ? contents.getAsJsonObject().get("count").getAsInt() : 1;
            var stack = new net.minecraft.world.item.ItemStack(item, count);
            if (contents.isJsonObject() && contents.getAsJsonObject().has("tag")) {
                try { stack.m_41751_(net.minecraft.nbt.TagParser.m_129359_(contents.getAsJsonObject().get("tag").getAsString())); }
                catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) { throw new com.google.gson.JsonParseException("Invalid item tag in hover event", e); }
            }
            return new HoverEvent(Action.f_130832_, new ItemStackInfo(stack));
        }
        // show_entity also ends here as an unknown action and gives null, unlike Minecraft, which
        // reads it as an entity hover.
        return null;
    }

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
        final String name;
        Action(String name) { this.name = name; }

        /** getName */
        public String m_130827_() { return name; }
    }
}
