/*
 * Carries a client's choice of difficulty for one miner block to the server. The position and the
 * difficulty id are written as a block position and then a VarInt, and are read back in that
 * order. On the main thread the handler applies the change only when the sender has a
 * TrollcoinMinerMenu open for that same position and a TrollcoinMinerBlockEntity is there.
 */
package com.gartevio.core.trollcoins.net;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.block.MinerDifficulty;
import com.gartevio.core.trollcoins.block.TrollcoinMinerBlockEntity;
import com.gartevio.core.trollcoins.menu.TrollcoinMinerMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetMinerDifficultyPayload(BlockPos pos, int difficulty) implements CustomPacketPayload {
    public static final Type<SetMinerDifficultyPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "set_miner_difficulty"));
    public static final StreamCodec<FriendlyByteBuf, SetMinerDifficultyPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeBlockPos(payload.pos());
                buf.writeVarInt(payload.difficulty());
            },
            buf -> new SetMinerDifficultyPayload(buf.readBlockPos(), buf.readVarInt())
    );

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SetMinerDifficultyPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            if (!(player.containerMenu instanceof TrollcoinMinerMenu menu)) {
                return;
            }
            // Only accept changes for the miner whose menu the player has open.
            if (!menu.getBlockPos().equals(payload.pos())) {
                return;
            }
            // If the block at the position is not a miner, for example because it was broken after
            // the menu opened, the packet is dropped without effect.
            if (player.level().getBlockEntity(payload.pos()) instanceof TrollcoinMinerBlockEntity miner) {
                // The raw id is handed to MinerDifficulty.fromId as it was received, and that
                // method decides how the id maps to a difficulty.
                miner.setDifficulty(MinerDifficulty.fromId(payload.difficulty()));
            }
        });
    }
}
