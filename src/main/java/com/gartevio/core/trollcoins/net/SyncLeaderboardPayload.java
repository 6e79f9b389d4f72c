/*
 * Sends the leaderboard from server to client as a list of rows, each holding an id, a name, a
 * balance and a skin texture value and signature. The server builds the payload from saved-data
 * rows with from. The codec writes a VarInt row count followed by each row's fields. The client
 * decodes them in the same order and passes them to TrollcoinClientState on the main thread.
 */
package com.gartevio.core.trollcoins.net;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.TrollcoinClientState;
import com.gartevio.core.trollcoins.TrollcoinSavedData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncLeaderboardPayload(List<TrollcoinClientState.LeaderboardRow> rows) implements CustomPacketPayload {
    public static final Type<SyncLeaderboardPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "sync_leaderboard")
    );
    public static final StreamCodec<FriendlyByteBuf, SyncLeaderboardPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                // The count goes first so the decoder knows how many rows follow, because nothing
                // else marks the end of the list.
                buffer.writeVarInt(payload.rows().size());
                for (TrollcoinClientState.LeaderboardRow row : payload.rows()) {
                    buffer.writeUUID(row.id());
                    buffer.writeUtf(row.name());
                    buffer.writeVarLong(row.balance());
                    // Missing skin texture data is sent as empty strings.
                    buffer.writeUtf(row.textureValue() == null ? "" : row.textureValue());
                    buffer.writeUtf(row.textureSignature() == null ? "" : row.textureSignature());
                }
            },
            buffer -> {
                int size = buffer.readVarInt();
                List<TrollcoinClientState.LeaderboardRow> rows = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    // Fields are read in exactly the order they were written, so reordering either
                    // side would misread every row. Textures that were null on the server arrive
                    // here as empty strings, never as null.
                    rows.add(new TrollcoinClientState.LeaderboardRow(
                            buffer.readUUID(),
                            buffer.readUtf(),
                            buffer.readVarLong(),
                            buffer.readUtf(),
                            buffer.readUtf()
                    ));
                }
                return new SyncLeaderboardPayload(rows);
            }
    );

    public static SyncLeaderboardPayload from(List<TrollcoinSavedData.LeaderboardRow> rows) {
        // Copies each saved-data row into the client row type field for field and keeps the list
        // order, so an empty input gives a payload with zero rows.
        List<TrollcoinClientState.LeaderboardRow> out = new ArrayList<>(rows.size());
        for (TrollcoinSavedData.LeaderboardRow row : rows) {
            out.add(new TrollcoinClientState.LeaderboardRow(
                    row.id(),
                    row.name(),
                    row.balance(),
                    row.textureValue(),
                    row.textureSignature()
            ));
        }
        return new SyncLeaderboardPayload(out);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncLeaderboardPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> TrollcoinClientState.setLeaderboard(payload.rows()));
    }
}
