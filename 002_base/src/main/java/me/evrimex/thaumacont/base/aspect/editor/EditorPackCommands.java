/*
 * Registers /thaumacontinuum aspecteditor, where the editor's game test looks for it: the command
 * that AspectEditorServer builds (operator level 2, opens the editor for the sender).
 */
package me.evrimex.thaumacont.base.aspect.editor;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public final class EditorPackCommands {
    private EditorPackCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, LiteralArgumentBuilder<CommandSourceStack> editor) {
        dispatcher.register(Commands.m_82127_("thaumacontinuum").then(editor));
    }
}
