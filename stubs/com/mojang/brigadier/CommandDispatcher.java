// Stand-in for brigadier's CommandDispatcher: parses a typed line against the registered command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String rest = input.trim(); !rest.isEmpty(); ) {
            String word = rest.split(" ", 2)[0];
            String taken = null;
            for (ArgumentBuilder<S, ?> child : node.children) {
                if (!child.requirement.test(source)) continue;
                // Unlike brigadier, which parses arguments by type and tries a matching literal
                // first, this takes the first fitting child in order and keeps the raw text.
                if (child instanceof RequiredArgumentBuilder<?> argument) {
                    taken = argument.type.greedy() ? rest : word;
                    arguments.put(argument.name, taken);
                } else if (((LiteralArgumentBuilder<S>) child).literal.equals(word)) {
                    taken = word;
                }
                if (taken != null) {
                    node = child;
                    break;
                }
            }
            if (taken == null) throw new CommandSyntaxException((node == root ? "Unknown or incomplete command: " : "Incorrect argument for command: ") + rest);
            rest = rest.substring(taken.length()).trim();
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
