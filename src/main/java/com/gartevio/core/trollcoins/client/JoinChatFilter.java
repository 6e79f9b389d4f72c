/*
 * Hides chosen startup chat lines on the client for a short window after joining. onLoggingIn
 * opens the window, and onChatReceived cancels any message whose flattened, lowercased text
 * contains one of the patterns while the window is open. Messages arriving after the window and
 * messages with blank text are always let through.
 */
package com.gartevio.core.trollcoins.client;

import java.util.Locale;
import java.util.Optional;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/** Drops matching mod intro chat messages for 15s after login. */
public final class JoinChatFilter {
    private static final long SUPPRESS_MS = 15_000L;

    /**
     * Zero until the first login, so nothing is filtered before onLoggingIn runs.
     */
    private static long suppressUntilMs;

    private static final Pattern[] SUPPRESS_PATTERNS = {
        Pattern.compile("industrial\\s*upgrade", Pattern.CASE_INSENSITIVE),
        Pattern.compile("inventory\\s*pets", Pattern.CASE_INSENSITIVE),
        Pattern.compile("ender\\s*io\\s*is\\s*in\\s*alpha", Pattern.CASE_INSENSITIVE),
        Pattern.compile("need help or want to follow updates", Pattern.CASE_INSENSITIVE),
        Pattern.compile("mod intro menu", Pattern.CASE_INSENSITIVE),
        Pattern.compile("is now available from curseforge", Pattern.CASE_INSENSITIVE),
        Pattern.compile("expect bugs and take backups", Pattern.CASE_INSENSITIVE),
    };

    private JoinChatFilter() {
    }

    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        suppressUntilMs = System.currentTimeMillis() + SUPPRESS_MS;
    }

    public static void onChatReceived(ClientChatReceivedEvent event) {
        long now = System.currentTimeMillis();
        // Strictly greater, so a message arriving exactly at the deadline is still checked.
        if (now > suppressUntilMs) {
            return;
        }
        if (shouldSuppress(event.getMessage())) {
            event.setCanceled(true);
        }
    }

    static boolean shouldSuppress(Component message) {
        String plain = plainText(message);
        if (plain.isBlank()) {
            return false;
        }
        for (Pattern pattern : SUPPRESS_PATTERNS) {
            // find matches anywhere in the text, so a phrase inside a longer message still counts.
            if (pattern.matcher(plain).find()) {
                return true;
            }
        }
        return false;
    }

    private static String plainText(Component message) {
        StringBuilder builder = new StringBuilder();
        // Appends every text part of the component and its siblings, ignoring style; returning
        // empty keeps the visit going to the end.
        message.visit((style, text) -> {
            builder.append(text);
            return Optional.empty();
        }, Style.EMPTY);
        // Locale.ROOT keeps lowercasing the same whatever language the player's system uses.
        return builder.toString().toLowerCase(Locale.ROOT);
    }
}
