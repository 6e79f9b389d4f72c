/*
 * Checks that for the first fifteen seconds after login the client chat drops two mod introduction
 * messages but still passes other messages. After that window the same messages must appear in the
 * order they were sent, and the test sleeps through the window in real time.
 */
package com.gartevio.core.trollcoins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gartevio.core.TestGame;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelStorage;
import org.junit.jupiter.api.Test;

class JoinChatFilterTest {
    @Test
    void modIntroLinesAreDroppedForFifteenSecondsAfterLogin() throws InterruptedException {
        TestGame.start(new LevelStorage());
        ServerPlayer dev = TestGame.join("Dev", true);
        sendAll(dev);
        assertEquals(List.of("Hello"), chat());
        // This waits 100 ms past the window in wall-clock time, since no server ticks are run.
        Thread.sleep(15_100);
        sendAll(dev);
        assertEquals(List.of("Hello", "Industrial Upgrade is now available", "Mod intro menu", "Hello"), chat());
    }

    private static void sendAll(ServerPlayer player) {
        player.sendSystemMessage(Component.literal("Industrial Upgrade is now available"));
        // The message is built from two styled parts, so the filter has to match the combined text
        // Mod intro menu.
        player.sendSystemMessage(Component.literal("Mod intro").append(Component.literal(" menu").withStyle(ChatFormatting.AQUA)));
        player.sendSystemMessage(Component.literal("Hello"));
    }

    private static List<String> chat() {
        return TestGame.client().gui.chat.stream().map(Component::getString).toList();
    }
}
