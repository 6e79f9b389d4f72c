// Stand-in host's example start: loads the mod, starts an integrated server with a client logged
// in as the player named by the first argument, ticks at 20 per second and runs the server
// console commands read from standard input until "stop", printing their feedback and the
// client's chat.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorage;
import net.neoforged.fml.ModLoader;

public final class Main {
    private static int printedChat;

    private Main() {}

    public static void main(String[] args) throws Exception {
        ModLoader loader = ModLoader.load(ModLoader.PROVIDED);
        ScheduledExecutorService game = Executors.newSingleThreadScheduledExecutor();
        MinecraftServer server = game.submit(() -> loader.startServer(new LevelStorage())).get();
        String name = args.length > 0 ? args[0] : "Dev";
        game.submit(() -> {
            loader.join(ModLoader.profile(name), true);
            printChat(loader);
        }).get();
        System.out.println(name + " joined the game. Type server commands (trollcoins ...), or stop.");
        game.scheduleAtFixedRate(() -> {
            loader.tick(1);
            printChat(loader);
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            String command = line.trim();
            if (!command.isEmpty()) {
                game.submit(() -> {
                    server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
                    printChat(loader);
                }).get();
            }
        }
        game.submit(server::stopServer).get();
        game.shutdownNow();
        System.out.println("Server stopped.");
    }

    private static void printChat(ModLoader loader) {
        var chat = loader.minecraft.gui.chat;
        for (; printedChat < chat.size(); printedChat++) {
            Component line = chat.get(printedChat);
            System.out.println("[chat] " + line.getString());
        }
    }
}
