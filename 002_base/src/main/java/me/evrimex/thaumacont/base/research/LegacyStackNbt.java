/*
 * Reads item NBT written as text in the older form, where list elements carry their index
 * ("[0:{id:1s},1:{id:2s}]"): the indices are dropped and the rest is read as SNBT.
 */
package me.evrimex.thaumacont.base.research;

import java.util.regex.Pattern;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;

public final class LegacyStackNbt {
    /** An element index right after the opening bracket or a comma of a list. */
    private static final Pattern INDEX = Pattern.compile("(?<=[\\[,])\\s*\\d+:(?=\\s*[{\\[\"\\-0-9a-zA-Z])");

    private LegacyStackNbt() {}

    public static CompoundTag read(String text) {
        try {
            return TagParser.m_129359_(INDEX.matcher(text).replaceAll(""));
        } catch (CommandSyntaxException failure) {
            throw new IllegalArgumentException("Invalid item NBT " + text, failure);
        }
    }
}
