// Stand-in for Brigadier's CommandDispatcher: walks the tree word by word, keeping only nodes the
// source may use, and runs the command of the node where the input ends.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            int start = reader.getCursor();
            // Children are tried in the order they were added and the first that parses wins,
            // where real Brigadier prefers a matching literal over argument children.
            for (CommandNode<S> child : node.getChildren().values()) {
                if (!child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                if (child.getType() == null) {
                    if (reader.readUnquotedString().equals(child.getName())) {
                        next = child;
                        break;
                    }
                } else {
                    try {
                        arguments.put(child.getName(), child.getType().parse(reader));
                        next = child;
                        break;
                    } catch (CommandSyntaxException exception) {
                        error = exception;
                    }
                }
            }
            if (next == null) {
                throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            node = next;
            reader.skipSeparator();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
