// Stand-in for FTB Quests' Quest: the quest a reward belongs to.
package dev.ftb.mods.ftbquests.quest;

public record Quest(long id) {}
