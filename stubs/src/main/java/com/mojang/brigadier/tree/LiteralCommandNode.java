// Stand-in for brigadier's LiteralCommandNode: matches one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.RedirectModifier;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect, RedirectModifier<S> modifier, boolean forks) {
        super(command, requirement, redirect, modifier, forks);
        this.literal = literal;
    }

    @Override
    public String getName() { return literal; }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead(literal.length()) && reader.getString().startsWith(literal, start)
                && (!reader.canRead(literal.length() + 1) || reader.peek(literal.length()) == ' ')) {
            reader.setCursor(start + literal.length());
            contextBuilder.withNode(this, start, reader.getCursor());
            return;
        }
        // Each failure gets a new SimpleCommandExceptionType, unlike brigadier, which throws with
        // its shared built-in literal-mismatch type, so getType here never matches that type.
        throw CommandSyntaxException.reader("Expected literal " + literal, reader);
    }
}
