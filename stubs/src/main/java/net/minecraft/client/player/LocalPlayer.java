// Stand-in for Minecraft's LocalPlayer: the client's player, receiving messages and menus.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        Minecraft.getInstance().receiveMessage(message, overlay);
    }

    /** Builds the client menu from the server's extra data and shows its registered screen. */
    public AbstractContainerMenu openMenu(MenuType<?> type, int containerId, RegistryFriendlyByteBuf extraData, Component title) {
        AbstractContainerMenu menu = type.create(containerId, getInventory(), extraData);
        containerMenu = menu;
        Minecraft.getInstance().setScreen(MenuScreens.create(type, menu, getInventory(), title));
        return menu;
    }

    /**
     * Clears only the client's menu and screen; nothing here tells the server, unlike
     * LocalPlayer.closeContainer.
     */
    public void closeMenu() {
        containerMenu = null;
        Minecraft.getInstance().setScreen(null);
    }

    public void changeLevel(ServerLevel level) {
        Minecraft.getInstance().joinLevel(level);
    }

    public void disconnect() {
        Minecraft.getInstance().disconnect();
    }
}
