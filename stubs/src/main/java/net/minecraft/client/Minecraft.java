// Stand-in for Minecraft's client: one player logged in to the integrated server, a copy of its
// level, the open screen, the HUD layers and chat, rendered into a BufferedImage.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /**
     * The GUI is fixed at 640 by 360 here, where real Minecraft sizes screens to the window's
     * scaled size.
     */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static Minecraft instance;

    public final Font font = new Font();
    public final Gui gui = new Gui();
    private final SkinManager skinManager = new SkinManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public boolean shiftDown;
    /** The text of the last rendered frame. */
    public List<String> frameText = List.of();
    private ClientPacketListener connection;
    private ServerLevel serverLevel;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public void setScreen(Screen screen) {
        // Unlike real Minecraft, the old screen's removed() is not called, and null leaves no
        // screen rather than a title or death screen.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Logs this client in as the server player; LoggingIn is posted as the login packet arrives. */
    public void login(ServerPlayer serverPlayer) {
        if (connection != null) {
            connection.getServerPlayer().client = null;
        }
        screen = null;
        connection = new ClientPacketListener(serverPlayer);
        player = new LocalPlayer(joinLevel((ServerLevel) serverPlayer.level()), serverPlayer.getGameProfile());
        serverPlayer.client = player;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    /** Loads a copy of the server dimension, blocks and block entity update tags included. */
    public ClientLevel joinLevel(ServerLevel server) {
        if (serverLevel != null) {
            serverLevel.clientCopy = null;
        }
        ClientLevel copy = new ClientLevel(server.dimension());
        for (Map.Entry<BlockPos, BlockState> entry : server.blocks().entrySet()) {
            copy.setBlock(entry.getKey(), entry.getValue(), 3);
            BlockEntity blockEntity = server.getBlockEntity(entry.getKey());
            if (blockEntity != null) {
                copy.getBlockEntity(entry.getKey()).handleUpdateTag(blockEntity.getUpdateTag(server.registryAccess()), server.registryAccess());
            }
        }
        server.clientCopy = copy;
        serverLevel = server;
        level = copy;
        if (player != null) {
            player.setLevel(copy);
        }
        return copy;
    }

    /** A right-click on a block: the client runs the interaction, then the server does. */
    public InteractionResult useItemOn(BlockHitResult hit) {
        player.setShiftKeyDown(shiftDown);
        connection.getServerPlayer().setShiftKeyDown(shiftDown);
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, hit);
        // The server side runs inside this call here; real Minecraft sends a packet that the
        // server handles later.
        return ServerPlayerGameMode.useItemOn(connection.getServerPlayer(), InteractionHand.MAIN_HAND, hit);
    }

    /** A right-click in the air, on the client then on the server. */
    public InteractionResult useItem() {
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        return ServerPlayerGameMode.useItem(connection.getServerPlayer(), InteractionHand.MAIN_HAND);
    }

    public void receiveMessage(Component message, boolean overlay) {
        if (NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(message)).isCanceled()) {
            return;
        }
        if (overlay) {
            gui.overlayMessage = message;
        } else {
            gui.chat.add(message);
        }
    }

    public void tick() {
        if (level != null) {
            level.setGameTime(serverLevel.getGameTime());
        }
        if (screen != null) {
            screen.tick();
        }
    }

    /** One frame: block entity renderers, the HUD layers, then the open screen. */
    public BufferedImage render(int mouseX, int mouseY) {
        itemRenderer.rendered.clear();
        if (level != null) {
            for (BlockEntity blockEntity : level.blockEntities().values()) {
                BlockEntityRenderer<BlockEntity> renderer = BlockEntityRenderers.get(blockEntity);
                if (renderer != null) {
                    PoseStack pose = new PoseStack();
                    BlockPos pos = blockEntity.getBlockPos();
                    pose.translate(pos.getX(), pos.getY(), pos.getZ());
                    renderer.render(blockEntity, 0.0F, pose, MultiBufferSource.NONE, 0xF000F0, 0);
                }
            }
        }
        BufferedImage image = new BufferedImage(GUI_WIDTH, GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF6D8F5A);
        if (player != null) {
            for (LayeredDraw.Layer layer : gui.layers) {
                layer.render(graphics, DeltaTracker.ONE);
            }
        }
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 0.0F);
        }
        frameText = graphics.texts;
        return image;
    }

    public void disconnect() {
        if (serverLevel != null) {
            serverLevel.clientCopy = null;
        }
        screen = null;
        player = null;
        level = null;
        connection = null;
        serverLevel = null;
    }
}
