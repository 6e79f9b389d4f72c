/*
 * Checks the trollcoins command from two sides. A console source at permission level 4 adds, sets
 * and reads balances and gets the argument and unknown-player errors. A player is refused set
 * until made an operator, yet can read their own balance. A second test changes an offline
 * player's balance by name and checks what the client sees after each login.
 */
package com.gartevio.core.trollcoins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gartevio.core.TestGame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelStorage;
import org.junit.jupiter.api.Test;

class TrollcoinCommandsTest {
    private final MinecraftServer server = TestGame.start(new LevelStorage());
    private final List<String> console = new ArrayList<>();

    private String run(String command) {
        console.clear();
        // A null entity with permission level 4 acts as the console; every message it gets is
        // collected, and run clears the list first so it returns only this command's output, one
        // line per message.
        CommandSourceStack source = new CommandSourceStack(server, null, 4, message -> console.add(message.getString()));
        server.getCommands().performPrefixedCommand(source, command);
        return String.join("\n", console);
    }

    @Test
    void adminsManageBalancesAndPlayersSeeTheirOwn() {
        ServerPlayer dev = TestGame.join("Dev", true);
        assertEquals("Added to Dev's balance, now 25 Trollcoins", run("trollcoins add Dev 25"));
        assertEquals("Dev has 25 Trollcoins", run("trollcoins balance Dev"));
        // Dev is online, so the add also reached the client's balance.
        assertEquals(25, TrollcoinClientState.getBalance());
        assertEquals("Set Dev's balance to 7 Trollcoins", run("trollcoins set Dev 7"));
        // These errors come from the argument bounds: set accepts 0 and up, add only 1 and up.
        assertEquals("Long must not be less than 0, found -5", run("trollcoins set Dev -5"));
        assertEquals("Long must not be less than 1, found 0", run("trollcoins add Dev 0"));
        assertEquals("Unknown player", run("trollcoins add Nobody 3"));
        assertEquals(7, Trollcoins.get(dev));

        server.getCommands().performPrefixedCommand(dev.createCommandSourceStack(), "/trollcoins set Dev 1000");
        server.getCommands().performPrefixedCommand(dev.createCommandSourceStack(), "/trollcoins");
        List<Component> chat = TestGame.client().gui.chat;
        // Without operator rights the set branch is not usable, so the input reads as an unknown
        // command, and the bare command then reports the unchanged balance of 7.
        assertEquals("Unknown or incomplete command: trollcoins set Dev 1000", chat.get(chat.size() - 2).getString());
        assertEquals("You have 7 Trollcoins", chat.get(chat.size() - 1).getString());

        server.getPlayerList().op(dev.getGameProfile());
        server.getCommands().performPrefixedCommand(dev.createCommandSourceStack(), "/trollcoins set Dev 1000");
        assertEquals(1000, Trollcoins.get(dev), "an operator may");
    }

    @Test
    void offlinePlayersAreChangedByTheNameTheServerKnows() {
        ServerPlayer bob = TestGame.join("Bob", false);
        server.getPlayerList().remove(bob);
        // Bob has left the player list, yet the command still finds him by name.
        run("trollcoins add Bob 10");
        assertEquals(10, Trollcoins.get(server, bob.getUUID()));
        bob = TestGame.join("Bob", true);
        assertEquals(10, TrollcoinClientState.getBalance());
        server.getPlayerList().remove(bob);
        run("trollcoins set Bob 3");
        bob = TestGame.join("Bob", true);
        assertEquals(3, Trollcoins.get(bob), "a lower balance set while offline holds at login");
        assertEquals(3, TrollcoinClientState.getBalance());

        Trollcoins.addFromMiner(server, bob.getUUID(), "Bob", 4);
        assertEquals("Reset Bob's miner earnings for today", run("trollcoins resetdaily Bob"));
        assertEquals(0, Trollcoins.minerEarnedToday(server, bob.getUUID()));
    }
}
