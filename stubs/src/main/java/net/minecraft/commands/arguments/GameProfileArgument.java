// Stand-in for Minecraft's GameProfileArgument: a name resolved to an online player's profile or
// to one the server has seen before.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class GameProfileArgument implements ArgumentType<String> {
    private GameProfileArgument() {}

    public static GameProfileArgument gameProfile() {
        return new GameProfileArgument();
    }

    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        MinecraftServer server = context.getSource().getServer();
        ServerPlayer online = server.getPlayerList().getPlayerByName(playerName);
        if (online != null) {
            return List.of(online.getGameProfile());
        }
        return List.of(server.getProfileCache().get(playerName).orElseThrow(() -> new CommandSyntaxException("Unknown player")));
    }

    @Override
    public String parse(StringReader reader) {
        // Reads only an unquoted name, where Minecraft's version also takes entity selectors.
        return reader.readUnquotedString();
    }
}
