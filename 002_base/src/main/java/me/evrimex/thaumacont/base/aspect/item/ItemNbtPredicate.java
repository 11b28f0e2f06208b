/*
 * An NBT selector written as JSON: every field must be present in the stack's tag with an equal
 * value (objects are matched field by field, so they may name a part of a compound), and a field
 * given as {"$exists": false} must be absent.
 */
package me.evrimex.thaumacont.base.aspect.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public record ItemNbtPredicate(JsonObject selector) {
    public ItemNbtPredicate {
        selector = selector.deepCopy();
    }

    @Override public JsonObject selector() { return selector.deepCopy(); }

    /** Whether every stack matches. */
    public boolean isEmpty() { return selector.size() == 0; }

    /** Whether a stack tag (null for none) matches. */
    public boolean test(CompoundTag tag) { return matches(selector, tag == null ? new CompoundTag() : tag); }

    private static boolean matches(JsonObject selector, CompoundTag tag) {
        for (Map.Entry<String, JsonElement> field : selector.entrySet()) {
            JsonElement wanted = field.getValue();
            Tag actual = tag.m_128423_(field.getKey());
            if (wanted.isJsonObject() && wanted.getAsJsonObject().has("$exists")) {
                if (wanted.getAsJsonObject().get("$exists").getAsBoolean() != (actual != null)) return false;
                continue;
            }
            if (actual == null) return false;
            if (wanted.isJsonObject() && actual instanceof CompoundTag compound) {
                if (!matches(wanted.getAsJsonObject(), compound)) return false;
            } else if (!wanted.equals(NbtOps.f_128958_.convertTo(JsonOps.INSTANCE, actual))) {
                return false;
            }
        }
        return true;
    }
}
