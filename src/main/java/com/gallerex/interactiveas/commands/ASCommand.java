/*
 * Runs the /ias admin command, through which a player with the right permission lists, creates,
 * removes, teleports to or edits groups of armor stands. Each stand keeps its settings as
 * serialized ASData in its own custom name, and that name is the only place group data lives.
 * Every lookup therefore scans all entities in all worlds, keeps armor stands whose name starts
 * with IAS:, and parses the name with ASData.fromString. Each edit parses the name, changes the
 * ASData, then writes asd.toString() back as the custom name. New stands are also added by UUID to
 * the main scoreboard's ias team, the same team that the view subcommand toggles the player in and
 * out of.
 */
package com.gallerex.interactiveas.commands;

import com.gallerex.interactiveas.InteractiveAS;
import com.gallerex.interactiveas.dataobjects.ASData;
import com.gallerex.interactiveas.utils.Utility;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Team;

/**
 * Holds no group state of its own, so each subcommand works on whatever the world scans find at
 * the moment it runs.
 */
public class ASCommand implements CommandExecutor {
    /**
     * Owner passed to every runTask and runTaskLater call, so the scheduler ties each task to this
     * plugin.
     */
    private InteractiveAS plugin;

    public ASCommand(InteractiveAS plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A sender without interactiveas.admin gets no reply at all. Returning true on every path
        // also means Bukkit never prints the command's usage text.
        if(!sender.hasPermission("interactiveas.admin")) return true;
        if(sender instanceof Player) {
            runSubcommand((Player) sender, args);
        }
        else {
            // Every subcommand needs a player, for the world, location, teleport or scoreboard
            // entry, so other senders stop here.
            Utility.sendMsg(sender, "&cPlayer only!");
        }
        return true;
    }

    /**
     * args[0] picks the subcommand and is matched case-insensitively. Each branch lower-cases the
     * group name in args[1] before comparing it, and create stores group names lower-cased, so
     * group matching ignores case.
     */
    private void runSubcommand(Player player, String[] args) {
        // With no arguments the help text is sent; the default branch at the end sends the same
        // lines for an unknown subcommand.
        if(args.length == 0) {
            Utility.sendMsg(player, "&f&lInteractive&6&lArmorStands &7by Quillmar");
            Utility.sendMsg(player, "&6> &7/ias groups &8- &oShows a list of available groups");
            Utility.sendMsg(player, "&6> &7/ias list <group> &8- &oShows list of group members");
            Utility.sendMsg(player, "&6> &7/ias teleport <group> <id> &8- &oTeleport to a group member.");
            Utility.sendMsg(player, "&6> &7/ias create <group> &8-&o Creates an interactive armorstand for a specific group, will create group if doesn't exist.");
            Utility.sendMsg(player, "&6> &7/ias remove <group> <id> &8- &oRemoves an armorstand from a group.");
            Utility.sendMsg(player, "&6> &7/ias removegroup <group> &8- &oRemoves all armorstands from a group.");
            Utility.sendMsg(player, "&6> &7/ias view &8- &oThird eye for invisible armorstands.");
            Utility.sendMsg(player, "&6> &7/ias setinteraction <group> <shiftleft/shiftright/left/right>");
            Utility.sendMsg(player, "&6> &7/ias setexecutor <group> <console/player>");
            Utility.sendMsg(player, "&6> &7/ias addcommand <group> <command>");
            Utility.sendMsg(player, "&6> &7/ias removecommand <group> <index>");
            Utility.sendMsg(player, "&6> &7/ias commands <group>");
            Utility.sendMsg(player, "&6> &7/ias setrequiredperm <group> <perm>");
            return;
        }
        // Most branches do their world scans in a main-thread task and schedule entity changes
        // with runTask. The view, setinteraction and setexecutor argument checks run
        // synchronously, before any scan.
        switch(args[0].toLowerCase()) {
            case "groups":
                // Runs one tick later, on the main thread.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // One full scan, with groups in the order they were first met.
                        ArrayList<String> groups = getGroups();
                        // The trailing &e&e padding means that an empty group list still gives a
                        // valid trim: the substring below strips those four characters and leaves
                        // just the header.
                        String gr = "&6&lGroups:&e &e&e";
                        for(String str : groups) {
                            gr += str + "&7, " + "&e";
                        }
                        // Each group adds "name&7, &e", six characters, and the trim drops the
                        // last four. For groups a and b the text ends "...a&7, &eb&7", which
                        // leaves a stray colour code but no trailing comma.
                        gr = gr.substring(0, gr.length() - 4);
                        Utility.sendMsg(player, gr);
                    }
                }.runTaskLater(plugin, 1L);
                return;
            case "list":
                if(args.length < 2) {
                    Utility.sendMsg(player, "&c/ias list <Group>");
                    return;
                }
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The group is lower-cased inside the task, which runs on the main thread
                        // in the same tick, before either scan.
                        String group = args[1].toLowerCase();
                        // Two separate scans: one confirms the group exists, then a second
                        // collects its ids.
                        if(!getGroups().contains(group)) {
                            Utility.sendMsg(player, "&6Group not found!");
                            return;
                        }
                        ArrayList<Integer> members = getMembersID(group);
                        if(members.isEmpty()) {
                            Utility.sendMsg(player, "&6Group is empty.");
                            return;
                        }
                        String member = "&6Members of " + "&f" + group + "&6: " + "&e&e";
                        // Ids come out in world-then-entity scan order, not sorted, so a group
                        // with ids 0, 1 and 4 may list them in any order.
                        for(int i : members) {
                            member += i + "&6, " + "&e";
                        }
                        // Each id adds six characters and four are trimmed. For ids 0 and 3 the
                        // text ends "...0&6, &e3&6".
                        member = member.substring(0, member.length() - 4);
                        Utility.sendMsg(player, member);
                    }
                }.runTask(plugin);
                return;
            case "view":
                // Expects a team named ias to already be registered on the main scoreboard. create
                // adds each new stand's UUID to this same team, so this toggles whether the player
                // shares that team with the stands.
                Team t = Bukkit.getScoreboardManager().getMainScoreboard().getTeam("ias");
                // A toggle: a player who is already in the team is removed, otherwise added.
                if(t.hasEntry(player.getName())) {
                    t.removeEntry(player.getName());
                    Utility.sendMsg(player, "&aDisabled IAS third eye view.");
                    return;
                }
                t.addEntry(player.getName());
                Utility.sendMsg(player, "&aEnabled IAS third eye view.");
                return;
            case "create":
                if(args.length < 2) {
                    Utility.sendMsg(player, "&c/ias create <group>");
                    return;
                }
                // The outer task only works out the new stand's name; spawning happens in the
                // inner task.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        String group = args[1].toLowerCase();

                        ArrayList<String> cmd = new ArrayList<>();
                        // Defaults used for a group's first stand: id 0, right-click interaction,
                        // no commands, player executor, and "-" as the permission.
                        ASData asd = new ASData(group, 0, ASData.Interaction.RIGHT, cmd, ASData.Executor.PLAYER, "-");
                        String name = asd.toString();

                        // For an existing group, the member with the highest id is copied, so the
                        // new stand inherits its interaction, executor, command list and
                        // permission, and gets that id plus one. For ids 0, 1 and 4 the new id is
                        // 5.
                        if(getGroups().contains(group)) {
                            ArmorStand arm = getLastMember(group);
                            if(arm != null) {
                                asd = ASData.fromString(arm.getCustomName());
                                asd.setId(asd.getId() + 1);
                                name = asd.toString();
                            }
                        }

                        // Copied into effectively final locals so the anonymous inner runnable can
                        // capture them.
                        String armorName = name;

                        ASData finalAsd = asd;
                        // Spawning and changing the entity happen in runTask, on the main server
                        // thread, a tick after the id lookup.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // Spawned where the player stands, in the player's world.
                                ArmorStand armor = (ArmorStand) player.getWorld().spawnEntity(player.getLocation(), EntityType.ARMOR_STAND);
                                armor.setVisible(false);
                                // The serialized ASData goes into the custom name; the later scans
                                // find the stand only by this name.
                                armor.setCustomName(armorName);
                                armor.setGravity(false);

                                // Invulnerability and disabling ticking are skipped when the
                                // server reports version 1.8; every other version gets both.
                                if(InteractiveAS.getServerVersion() != InteractiveAS.MinecraftVersion.V1_8) {
                                    armor.setInvulnerable(true);
                                    armor.setCanTick(false);
                                }

                                Team t = Bukkit.getScoreboardManager().getMainScoreboard().getTeam("ias");
                                // Joins the stand to the ias team by UUID string, the same entry
                                // form that remove and removegroup take out again.
                                t.addEntry(armor.getUniqueId().toString());
                                Utility.sendMsg(player, "&aCreated new armorstand with id &f#" + finalAsd.getId() + " &afrom group &e" + group);
                            }
                        }.runTask(plugin);
                    }
                }.runTask(plugin);
                return;
            case "remove":
                if(args.length < 3) {
                    Utility.sendMsg(player, "&c/ias remove <group> <id>");
                    return;
                }
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        String gr = args[1].toLowerCase();
                        // The id is parsed inside the task, so a non-numeric id is reported from
                        // there rather than before scheduling.
                        int id = 0;
                        try {
                            id = Integer.parseInt(args[2]);
                        } catch (NumberFormatException e) {
                            Utility.sendMsg(player, "&cInvalid id form.");
                            return;
                        }
                        if(!getGroups().contains(gr)) {
                            Utility.sendMsg(player, "&cNo group found.");
                            return;
                        }

                        // Returns the first stand in scan order whose group and id match. If two
                        // stands share an id, only that first one is removed.
                        ArmorStand as = getMember(gr, id);
                        if(as == null) {
                            Utility.sendMsg(player, "&cGroup member &f#" + id + " &cnot found.");
                            return;
                        }

                        int finalId = id;
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                Team t = Bukkit.getScoreboardManager().getMainScoreboard().getTeam("ias");
                                // The team entry is removed before the entity so the scoreboard
                                // keeps no UUID for a stand that no longer exists.
                                t.removeEntry(as.getUniqueId().toString());
                                as.remove();
                                Utility.sendMsg(player, "&aRemoved armorstand &f#" + finalId + " &afrom group &e" + gr);
                            }
                        }.runTask(plugin);
                    }
                }.runTask(plugin);
                return;
            case "removegroup":
                if(args.length < 2) {
                    Utility.sendMsg(player, "&c/ias removegroup <group>");
                    return;
                }
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        String group = args[1].toLowerCase();
                        // getMembers returns an empty list rather than null when nothing matches,
                        // so the empty check is the one that reports a missing group.
                        ArrayList<ArmorStand> members = getMembers(group);
                        if(members == null || members.isEmpty()) {
                            Utility.sendMsg(player, "&cGroup doesn't exist / is empty.");
                            return;
                        }

                        // The count is taken here for the final message; the inner task removes
                        // the exact list found by this scan.
                        int size = members.size();
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                Team t = Bukkit.getScoreboardManager().getMainScoreboard().getTeam("ias");
                                // Each stand leaves the team and is then removed, one by one, in
                                // the same tick.
                                for(ArmorStand r : members) {
                                    t.removeEntry(r.getUniqueId().toString());
                                    r.remove();
                                }
                                Utility.sendMsg(player, "&aRemoved all &6" + size + " &amembers from group &e" + group);
                            }
                        }.runTask(plugin);
                    }
                }.runTask(plugin);
                return;
            case "teleport":
            case "tp":
                /* FORMAT
                /ias teleport <Group> <ID>
                /ias tp <Group> <ID>
                 */
                if(args.length < 3) {
                    Utility.sendMsg(player, "&c/ias teleport <group> <id>");
                    return;
                }
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // Same lookup as remove: parse the id, confirm the group, then take the
                        // first member with that id.
                        String gr = args[1].toLowerCase();
                        int id = 0;
                        try {
                            id = Integer.parseInt(args[2]);
                        } catch (NumberFormatException e) {
                            Utility.sendMsg(player, "&cInvalid id form.");
                            return;
                        }
                        if(!getGroups().contains(gr)) {
                            Utility.sendMsg(player, "&cNo group found.");
                            return;
                        }

                        ArmorStand as = getMember(gr, id);
                        if(as == null) {
                            Utility.sendMsg(player, "&cGroup member &f#" + id + " &cnot found.");
                            return;
                        }

                        int finalId = id;
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // Teleports the player to the stand entity's current location.
                                player.teleport(as);
                                Utility.sendMsg(player, "&aTeleported to &f#" + finalId + " &afrom group &e" + gr);
                            }
                        }.runTask(plugin);
                    }
                }.runTask(plugin);
                return;
            case "setinteraction": {
                if(args.length < 3) {
                    Utility.sendMsg(player, "&6> &7/ias setinteraction <group> <shiftleft/shiftright/left/right>");
                    return;
                }
                // The argument is upper-cased before matching; a null result means it matched no
                // interaction, and nothing is scheduled.
                ASData.Interaction inter = ASData.Interaction.match(args[2].toUpperCase());
                if(inter == null) {
                    Utility.sendMsg(player, "&cChoose between: &f<shiftleft/shiftright/left/right>");
                    return;
                }
                String group = args[1].toLowerCase();
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The target group is validated only by finding members; there is no
                        // separate getGroups check here.
                        ArrayList<ArmorStand> members = getMembers(group);

                        if (members == null || members.isEmpty()) {
                            Utility.sendMsg(player, "&cGroup invalid/empty.");
                            return;
                        }

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // Every member is rewritten with its own parsed data, so only the
                                // interaction changes and each stand keeps its id and command
                                // list.
                                for(ArmorStand member : members) {
                                    ASData asd = ASData.fromString(member.getCustomName());
                                    asd.setInteractionType(inter);
                                    member.setCustomName(asd.toString());
                                }
                                // The message echoes the argument as typed (upper-cased), not the
                                // matched enum value.
                                Utility.sendMsg(player, "&aSuccessfully changed " + "&e" + group + "&a's interaction type into: &e" + args[2].toUpperCase());
                            }
                        }.runTask(plugin);
                    }
                }.runTask(plugin);
                return;
            }
            case "setexecutor": {
                if(args.length < 3) {
                    Utility.sendMsg(player, "&6> &7/ias setexecutor <group> <console/player>");
                    return;
                }
                // Works like setinteraction: upper-case, match, and stop on null before any scan.
                ASData.Executor exc = ASData.Executor.match(args[2].toUpperCase());
                if(exc == null) {
                    Utility.sendMsg(player, "&cChoose between: &fplayer/console");
                    return;
                }
                String group = args[1].toLowerCase();
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        ArrayList<ArmorStand> members = getMembers(group);

                        if (members == null || members.isEmpty()) {
                            Utility.sendMsg(player, "&cGroup invalid/empty.");
                            return;
                        }

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // Each member keeps everything but its executor.
                                for(ArmorStand member : members) {
                                    ASData asd = ASData.fromString(member.getCustomName());
                                    asd.setExecutor(exc);
                                    member.setCustomName(asd.toString());
                                }
                                Utility.sendMsg(player, "&aSuccessfully changed " + "&e" + group + "&a's executor into: &e" + args[2].toUpperCase());
                            }
                        }.runTask(plugin);
                    }
                }.runTask(plugin);
                return;
            }
            case "addcommand": {
                if(args.length < 3) {
                    Utility.sendMsg(player, "&6> &7/ias addcommand <group> <command>");
                    return;
                }
                String command = "";
                // Joins every argument from index 2 on with a trailing space after each, so "/ias
                // addcommand g say hi" stores "say hi " with the space kept.
                for (int i = 2; i < args.length; i++) {
                    command += args[i] + " ";
                }
                String cmd = command;
                String group = args[1].toLowerCase();
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        ArrayList<ArmorStand> members = getMembers(group);

                        if (members == null || members.isEmpty()) {
                            Utility.sendMsg(player, "&cGroup invalid/empty.");
                            return;
                        }

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                for(ArmorStand member : members) {
                                    ASData asd = ASData.fromString(member.getCustomName());
                                    // The command is appended to each member's own list, so
                                    // members whose lists already differ keep differing.
                                    asd.getCommand().add(cmd);
                                    member.setCustomName(asd.toString());
                                }
                                Utility.sendMsg(player, "&aSuccessfully changed " + "&e" + group + "&a's command into: &e" + cmd);
                            }
                        }.runTask(plugin);
                    }
                }.runTask(plugin);
                return;
            }
            case "removecmd":
            case "removecommand": {
                if(args.length < 3) {
                    Utility.sendMsg(player, "&6> &7/ias removecommand <group> <index> &c&o(Starts from 0, check with /ias commands <group>)");
                    return;
                }
                String group = args[1].toLowerCase();
                // The index is parsed synchronously, before the scan, unlike the id in remove and
                // teleport.
                int index = 0;
                try {
                    index = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {
                    Utility.sendMsg(player, "&7Please use a valid integer.");
                    return;
                }
                int ind = index;
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        ArrayList<ArmorStand> members = getMembers(group);

                        if (members == null || members.isEmpty()) {
                            Utility.sendMsg(player, "&cGroup invalid/empty.");
                            return;
                        }

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // The first member in scan order is taken as the reference for the
                                // group's command list.
                                ArmorStand arm = members.get(0);
                                ASData data = ASData.fromString(arm.getCustomName());
                                // Valid indexes run from 0 to size minus 1. For a list of [a, b,
                                // c], index 1 removes b and leaves [a, c]. With an empty list the
                                // message shows the range as "0 until-1".
                                if(ind < 0 || data.getCommand().size() <= ind) {
                                    Utility.sendMsg(player, "&cInvalid index. (0 until" + (data.getCommand().size() - 1) + ")");
                                    return;
                                }
                                String cmd = data.getCommand().get(ind);
                                // Removes by int position, since ind is an int, not the matching
                                // string.
                                data.getCommand().remove(ind);

                                // Every member is overwritten with the reference member's data,
                                // changing only the id back to the member's own. Its group,
                                // interaction, executor, permission and command list all become
                                // copies of the first member's.
                                for(ArmorStand member : members) {
                                    data.setId(ASData.fromString(member.getCustomName()).getId());
                                    member.setCustomName(data.toString());
                                }
                                Utility.sendMsg(player, "&7Successfully removed command index " + ind + ": &f/" + cmd );
                            }
                        }.runTask(plugin);
                    }
                }.runTask(plugin);
                return;
            }
            case "getcommands":
            case "commands": {
                if(args.length < 2) {
                    Utility.sendMsg(player, "&6> &7/ias commands <group>");
                    return;
                }
                String group = args[1].toLowerCase();
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        ArrayList<ArmorStand> members = getMembers(group);

                        if (members == null || members.isEmpty()) {
                            Utility.sendMsg(player, "&cGroup invalid/empty.");
                            return;
                        }

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // Only the first member's list is shown; other members' lists are
                                // not read.
                                ArmorStand arm = members.get(0);
                                ASData data = ASData.fromString(arm.getCustomName());
                                Utility.sendMsg(player, "&6&lShowing commands from group &7" + group + "&6&l:");
                                for(String st : data.getCommand()) {
                                    // Each stored command is shown with a leading slash added only
                                    // for display.
                                    Utility.sendMsg(player, "&6- &7/" + st);
                                }
                            }
                        }.runTask(plugin);
                    }
                }.runTask(plugin);
                return;
            }
            case "setrequiredperm":
            case "setperm": {
                if(args.length < 3) {
                    Utility.sendMsg(player, "&6> &7/ias setrequiredperm <group> <perm>");
                    return;
                }
                // The permission keeps its case, while the group name is lower-cased.
                String perm = args[2];
                String group = args[1].toLowerCase();
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        ArrayList<ArmorStand> members = getMembers(group);

                        if (members == null || members.isEmpty()) {
                            Utility.sendMsg(player, "&cGroup invalid/empty.");
                            return;
                        }

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // Only the permission field changes on each member; ids and
                                // commands stay as they were.
                                for(ArmorStand member : members) {
                                    ASData asd = ASData.fromString(member.getCustomName());
                                    asd.setPermission(perm);
                                    member.setCustomName(asd.toString());
                                }
                                Utility.sendMsg(player, "&aSuccessfully changed " + "&e" + group + "&a's required permission into: &e" + args[2]);
                            }
                        }.runTask(plugin);
                    }
                }.runTask(plugin);
                return;
            }

            default:
                Utility.sendMsg(player, "&f&lInteractive&6&lArmorStands &7by Quillmar");
                Utility.sendMsg(player, "&6> &7/ias groups &8- &oShows a list of available groups");
                Utility.sendMsg(player, "&6> &7/ias list <group> &8- &oShows list of group members");
                Utility.sendMsg(player, "&6> &7/ias teleport <group> <id> &8- &oTeleport to a group member.");
                Utility.sendMsg(player, "&6> &7/ias create <group> &8-&o Creates an interactive armorstand for a specific group, will create group if doesn't exist.");
                Utility.sendMsg(player, "&6> &7/ias remove <group> <id> &8- &oRemoves an armorstand from a group.");
                Utility.sendMsg(player, "&6> &7/ias removegroup <group> &8- &oRemoves all armorstands from a group.");
                Utility.sendMsg(player, "&6> &7/ias view &8- &oThird eye for invisible armorstands.");
                Utility.sendMsg(player, "&6> &7/ias setinteraction <group> <shiftleft/shiftright/left/right>");
                Utility.sendMsg(player, "&6> &7/ias setexecutor <group> <console/player>");
                Utility.sendMsg(player, "&6> &7/ias addcommand <group> <command>");
                Utility.sendMsg(player, "&6> &7/ias removecommand <group> <index>");
                Utility.sendMsg(player, "&6> &7/ias commands <group>");
                Utility.sendMsg(player, "&6> &7/ias setrequiredperm <group> <perm>");
        }
    }

    /**
     * Scans every entity in every world and collects the ids of armor stands named IAS: whose
     * parsed group matches exactly. Duplicate ids are kept, and the list is empty, never null,
     * when nothing matches.
     */
    private ArrayList<Integer> getMembersID(String group) {
        ArrayList<Integer> ids = new ArrayList<>();
        for(World w : Bukkit.getWorlds()) {
            for(Entity e : w.getEntities()) {
                if(e.getType() != EntityType.ARMOR_STAND) continue;
                ArmorStand arm = (ArmorStand) e;
                if(!arm.getName().startsWith("IAS:")) continue;
                ASData asd = ASData.fromString(arm.getCustomName());
                if(!asd.getGroup().equals(group)) continue;
                ids.add(asd.getId());
            }
        }
        return ids;
    }

    /**
     * Finds the member with the highest id. lastId starts at -1 so a stand with id 0 still
     * qualifies; on a tie the first one found wins, since the test is strictly greater. Returns
     * null when the group has no stands.
     */
    private ArmorStand getLastMember(String group) {
        ArmorStand lastMember = null;
        int lastId = -1;
        for(World w : Bukkit.getWorlds()) {
            for(Entity e : w.getEntities()) {
                if(e.getType() != EntityType.ARMOR_STAND) continue;
                ArmorStand arm = (ArmorStand) e;
                if(!arm.getName().startsWith("IAS:")) continue;
                ASData asd = ASData.fromString(arm.getCustomName());
                if(!asd.getGroup().equals(group)) continue;
                if(asd.getId() > lastId) {
                   lastId = asd.getId();
                   lastMember = arm;
                }
            }
        }
        return lastMember;
    }

    /**
     * Returns as soon as a match is found, so with duplicate ids the result depends on world and
     * entity iteration order; returns null if none match.
     */
    private ArmorStand getMember(String group, int id) {
        for(World w : Bukkit.getWorlds()) {
            for(Entity e : w.getEntities()) {
                if(e.getType() != EntityType.ARMOR_STAND) continue;
                ArmorStand arm = (ArmorStand) e;
                if(!arm.getName().startsWith("IAS:")) continue;
                ASData asd = ASData.fromString(arm.getCustomName());
                if(!asd.getGroup().equals(group)) continue;
                if(asd.getId() == id) return arm;
            }
        }
        return null;
    }

    /**
     * Collects the live entity references, which the calling tasks change or remove a tick later.
     */
    private ArrayList<ArmorStand> getMembers(String group) {
        ArrayList<ArmorStand> members = new ArrayList<>();
        for(World w : Bukkit.getWorlds()) {
            for(Entity e : w.getEntities()) {
                if(e.getType() != EntityType.ARMOR_STAND) continue;
                ArmorStand arm = (ArmorStand) e;
                if(!arm.getName().startsWith("IAS:")) continue;
                ASData asd = ASData.fromString(arm.getCustomName());
                if(!asd.getGroup().equals(group)) continue;
                members.add(arm);
            }
        }
        return members;
    }

    /**
     * Takes every parsed group name from IAS: armor stands without filtering on group. The
     * contains check keeps each name once, in the order first seen.
     */
    private ArrayList<String> getGroups() {
        ArrayList<String> groups = new ArrayList<>();
        for(World w : Bukkit.getWorlds()) {
            for(Entity e : w.getEntities()) {
                if(e.getType() != EntityType.ARMOR_STAND) continue;
                ArmorStand arm = (ArmorStand) e;
                if(!arm.getName().startsWith("IAS:")) continue;
                ASData asd = ASData.fromString(arm.getCustomName());
                if(groups.contains(asd.getGroup())) continue;
                groups.add(asd.getGroup());
            }
        }
        return groups;
    }
}
