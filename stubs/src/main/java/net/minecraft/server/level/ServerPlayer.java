// Stand-in for Minecraft's ServerPlayer: the server side of a player, with the bound client (if
// any) receiving its messages, menus and inventory.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** The client logged in as this player, or null. */
    public LocalPlayer client;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void sendSystemMessage(Component message) {
        if (client != null) {
            client.displayClientMessage(message, false);
        }
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        if (client != null) {
            client.displayClientMessage(message, overlay);
        }
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buffer -> {});
    }

    /** Opens the server menu and, on the bound client, the menu its type builds from the extra data. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        if (client != null) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
            extraData.accept(buffer);
            menu.setRemote(client.openMenu(menu.getType(), containerCounter, buffer, provider.getDisplayName()));
        }
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
            if (client != null) {
                client.closeMenu();
            }
        }
    }

    public void changeDimension(ServerLevel destination) {
        closeContainer();
        setLevel(destination);
        if (client != null) {
            client.changeLevel(destination);
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }

    public CommandSourceStack createCommandSourceStack() {
        // Every operator gets level 4 here, while Minecraft takes the level from the player's
        // entry in the operator list, which can be lower.
        return new CommandSourceStack(server, this, server.getPlayerList().isOp(getGameProfile()) ? 4 : 0, this::sendSystemMessage);
    }

    /** Closes a menu that is no longer valid, sends menu changes and the inventory to the client. */
    public void tick() {
        if (containerMenu != null && !containerMenu.stillValid(this)) {
            closeContainer();
        }
        if (containerMenu != null) {
            containerMenu.broadcastChanges();
        }
        if (client != null) {
            // Every slot is copied on every tick here, while Minecraft sends only the slots that
            // changed.
            for (int i = 0; i < getInventory().getContainerSize(); i++) {
                client.getInventory().setItem(i, getInventory().getItem(i).copy());
            }
            client.getInventory().selected = getInventory().selected;
        }
    }

    public void disconnect() {
        if (client != null) {
            client.disconnect();
            client = null;
        }
    }
}
