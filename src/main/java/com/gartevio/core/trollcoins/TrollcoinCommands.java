/*
 * Builds the /trollcoins command tree and routes each branch to Trollcoins, then reports the
 * outcome to the caller as a translated message. The bare command reads the caller's own balance.
 * The balance, set and add branches resolve game profiles and go by UUID, so they work on players
 * who are offline. The resetdaily branch needs an online player entity. Each executor returns 1,
 * except the bare command, which returns 0 when no player runs it.
 */
package com.gartevio.core.trollcoins;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * /trollcoins shows the caller's balance. Operators (level 2) can read, set and add to any
 * player's balance, offline players included, and reset an online player's daily miner total.
 */
public final class TrollcoinCommands {

	private TrollcoinCommands() {}

	/**
	 * Every subcommand is gated at permission level 2, while the bare root is open to everyone.
	 * The amount parsers take 0 and up for set and 1 and up for add. A negative set or a zero add
	 * is therefore rejected by Brigadier before change ever runs.
	 */
	public static void register(final RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("trollcoins")
				.executes(context -> showOwn(context.getSource()))
				.then(Commands.literal("balance")
						.requires(source -> source.hasPermission(2))
						.then(Commands.argument("player", GameProfileArgument.gameProfile())
								.executes(TrollcoinCommands::showBalance)))
				.then(Commands.literal("set")
						.requires(source -> source.hasPermission(2))
						.then(Commands.argument("player", GameProfileArgument.gameProfile())
								.then(Commands.argument("amount", LongArgumentType.longArg(0))
										.executes(context -> change(context, false)))))
				.then(Commands.literal("add")
						.requires(source -> source.hasPermission(2))
						.then(Commands.argument("player", GameProfileArgument.gameProfile())
								.then(Commands.argument("amount", LongArgumentType.longArg(1))
										.executes(context -> change(context, true)))))
				.then(Commands.literal("resetdaily")
						.requires(source -> source.hasPermission(2))
						.then(Commands.argument("player", EntityArgument.player())
								.executes(TrollcoinCommands::resetDaily))));
	}

	/**
	 * A console or command block source has no player, so getPlayer returns null. The command then
	 * fails with 0 instead of reading a balance.
	 */
	private static int showOwn(final CommandSourceStack source) {
		final ServerPlayer player = source.getPlayer();
		if (player == null) {
			source.sendFailure(Component.translatable("commands.gartevio2core.trollcoins.players_only"));
			return 0;
		}
		final long balance = Trollcoins.get(player);
		source.sendSuccess(() -> Component.translatable("commands.gartevio2core.trollcoins.own", balance), false);
		return 1;
	}

	private static int showBalance(final CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		final CommandSourceStack source = context.getSource();
		// One argument can resolve to several profiles, for example through a selector, and each
		// profile gets its own message. The lookup is by UUID on the server, so the target need
		// not be online.
		for (final GameProfile profile : GameProfileArgument.getGameProfiles(context, "player")) {
			final long balance = Trollcoins.get(source.getServer(), profile.getId());
			source.sendSuccess(() -> Component.translatable("commands.gartevio2core.trollcoins.balance",
					profile.getName(), balance), false);
		}
		return 1;
	}

	/**
	 * The same path serves set and add; the flag picks the Trollcoins call and the message key.
	 * The profile name is passed along with the UUID so the stored name follows the change.
	 */
	private static int change(final CommandContext<CommandSourceStack> context, final boolean add) throws CommandSyntaxException {
		final CommandSourceStack source = context.getSource();
		final long amount = LongArgumentType.getLong(context, "amount");
		for (final GameProfile profile : GameProfileArgument.getGameProfiles(context, "player")) {
			// The message shows the balance returned by the call, not the amount typed. For a
			// balance of 10, "add 5" reports 15, and an add near the top saturates at
			// Long.MAX_VALUE.
			final long balance = add
					? Trollcoins.add(source.getServer(), profile.getId(), profile.getName(), amount)
					: Trollcoins.set(source.getServer(), profile.getId(), profile.getName(), amount);
			// Passing true also logs the change to other operators, unlike the read-only branches.
			source.sendSuccess(() -> Component.translatable(
					add ? "commands.gartevio2core.trollcoins.added" : "commands.gartevio2core.trollcoins.set",
					profile.getName(), balance), true);
		}
		return 1;
	}

	private static int resetDaily(final CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		// EntityArgument.player fails when the target is offline, so resetdaily only works on
		// online players.
		final ServerPlayer player = EntityArgument.getPlayer(context, "player");
		Trollcoins.resetDailyMinerEarnings(player);
		context.getSource().sendSuccess(() -> Component.translatable("commands.gartevio2core.trollcoins.resetdaily",
				player.getGameProfile().getName()), true);
		return 1;
	}
}
