package com.gartevio.core;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelStorage;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;

/** Drives the stand-in host as a player and an admin would: one mod load per test JVM. */
public final class TestGame {
    public static ModLoader loader;
    public static MinecraftServer server;

    private TestGame() {}

    /** Loads the mod (once) and starts a server over the storage. */
    public static MinecraftServer start(LevelStorage storage) {
        try {
            if (loader == null) {
                System.setProperty("java.awt.headless", "true");
                loader = ModLoader.load(ModLoader.PROVIDED);
            }
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
        server = loader.startServer(storage);
        loader.minecraft.gui.chat.clear();
        return server;
    }

    public static Minecraft client() {
        return loader.minecraft;
    }

    public static ServerPlayer join(String name, boolean client) {
        return loader.join(ModLoader.profile(name), client);
    }

    public static void tick(int ticks) {
        loader.tick(ticks);
    }

    /** Puts the stack in the player's selected hotbar slot. */
    public static void hold(ServerPlayer player, ItemStack stack) {
        player.getInventory().setItem(player.getInventory().selected, stack);
        tick(1);
    }

    public static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(pos, Direction.UP);
    }

    /** A right-click on the block by a player who has no client of this host. */
    public static void use(ServerPlayer player, BlockPos pos) {
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, hit(pos));
        tick(1);
    }

    /** The client's right-click on the block, run on both sides. */
    public static void clientUse(BlockPos pos) {
        client().useItemOn(hit(pos));
        tick(1);
    }

    private static AbstractContainerScreen<?> containerScreen() {
        return (AbstractContainerScreen<?>) client().screen;
    }

    /** Clicks the open container screen at x, y inside its panel. */
    public static void click(int x, int y) {
        client().screen.mouseClicked(containerScreen().getGuiLeft() + x, containerScreen().getGuiTop() + y, 0);
        tick(1);
    }

    /** Clicks a slot of the open menu, shift-clicking when shift is true. */
    public static void clickSlot(int index, boolean shift) {
        Slot slot = containerScreen().getMenu().getSlot(index);
        client().shiftDown = shift;
        click(slot.x + 8, slot.y + 8);
        client().shiftDown = false;
    }

    /** Types into the focused widget of the open screen. */
    public static void type(String text) {
        for (char character : text.toCharArray()) {
            client().screen.charTyped(character, 0);
        }
        tick(1);
    }

    /** Renders a frame with the mouse at x, y inside the open container's panel; returns its text. */
    public static String frameAt(int x, int y) {
        client().render(containerScreen().getGuiLeft() + x, containerScreen().getGuiTop() + y);
        return String.join("\n", client().frameText);
    }

    /** Saves the client's frame, with the mouse at x, y, to target/screens/NAME.png. */
    public static File screenshot(String name, int mouseX, int mouseY) {
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try {
            ImageIO.write(client().render(mouseX, mouseY), "png", file);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return file;
    }
}
