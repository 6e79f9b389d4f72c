package com.gartevio.core.trollcoins;

import com.gartevio.core.Gartevio2Core;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class TrollcoinAttachments {
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
			DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Gartevio2Core.MODID);

	/**
	 * The player's balance as last copied from the saved data. It is saved with the player and
	 * kept through death, so migrateFromAttachment can take it at a login into a world whose saved
	 * data holds no balance for the player.
	 */
	public static final Supplier<AttachmentType<Long>> BALANCE = ATTACHMENT_TYPES.register(
			"balance",
			() -> AttachmentType.builder(() -> 0L).serialize(Codec.LONG).copyOnDeath().build());

	private TrollcoinAttachments() {}
}
