/*
 * Registers /aspecteditor: the command that AspectEditorServer builds (operator level 2, opens
 * the editor for the sender).
 */
package me.evrimex.thaumacont.base.aspect.editor;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;

public final class EditorPackCommands {
    private EditorPackCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, LiteralArgumentBuilder<CommandSourceStack> editor) {
        dispatcher.register(editor);
    }
}
