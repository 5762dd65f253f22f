/*
 * Holds one interactive armor stand's settings and converts them to and from its custom name,
 * "IAS:group/id/interaction/executor/commands/permission". Commands are joined with backticks, and
 * "-" stands for an empty command list. ASListener parses stand names with fromString. The nested
 * enums map user-typed aliases to constants without regard to case.
 */
package com.gallerex.interactiveas.dataobjects;

import java.util.ArrayList;
import java.util.Arrays;

public class ASData {

	private String group;
	private int id;
	private Interaction interactionType;
	/**
	 * The list is stored and returned as given, not copied, so changes to it through getCommand
	 * show up in toString.
	 */
	private ArrayList<String> command;
	private Executor executor;
	private String requiredPermission;
	
	public ASData(String group, int id, Interaction interactionType, ArrayList<String> command, Executor executor, String requiredPermission) {
		this.group = group;
		this.id = id;
		this.interactionType = interactionType;
		this.command = command;
		this.executor = executor;
		this.requiredPermission = requiredPermission;
	}
	
	public void setPermission(String permission) {
		this.requiredPermission = permission;
	}
	
	/**
	 * Example: group "shop", id 3, RIGHT, CONSOLE, commands ["say hi", "give %p x"], permission
	 * "-" gives "IAS:shop/3/RIGHT/CONSOLE/say hi`give %p x/-". The substring call strips the
	 * trailing backtick.
	 */
	public String toString() { 
		 String commands = "-";
		 
		 if(!this.command.isEmpty()) {
			 commands = "";
			 
			 for(final String str : this.command) {
				 commands = commands + str + "`";
			 }
			 
			 commands = commands.substring(0, commands.length() - 1);
		 }
		
		return "IAS:" + this.group + "/" + this.id + "/" + this.interactionType.toString() + "/" + this.executor.toString() + "/" + commands + "/" + this.requiredPermission;
	}
	
	/**
	 * Expects a 4-character prefix and at least six slash-separated parts. Parts 0 to 3 are fixed,
	 * the last part is always the permission, and everything in between is joined back with "/".
	 * This keeps slashes inside commands. Example: "IAS:g/1/LEFT/PLAYER/tp a/b/-" gives the
	 * command "tp a/b" and the permission "-". valueOf needs exact constant names, and a bad id or
	 * name throws.
	 */
	public static ASData fromString(String name) {
		name = name.substring(4, name.length());
		
		final String[] data = name.split("/");
		
		final String group = data[0];
		final int id = Integer.parseInt(data[1]);
		final Interaction type = Interaction.valueOf(data[2]);
		final Executor exec = Executor.valueOf(data[3]);
		final String command = String.join("/", Arrays.copyOfRange(data, 4, data.length - 1));
		
		final ArrayList<String> cmd = new ArrayList<String>();
		
		if(command.contains("`")) {
			final String[] spl = command.split("`");
			
			for(final String str : spl) {
				cmd.add(str);
			}
		}else {
			cmd.add(command);
		}
		
		// Undoes the "-" placeholder that toString writes for an empty list.
		if(command.equals("-")) {
			cmd.clear();
		}
		
		final String rperm = data[data.length - 1];
		
		return new ASData(group, id, type, cmd, exec, rperm);
	}
	
	public String getGroup() {
		return group;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}

	public Interaction getInteractionType() {
		return interactionType;
	}

	public void setInteractionType(Interaction interactionType) {
		this.interactionType = interactionType;
	}

	public ArrayList<String> getCommand() {
		return command;
	}

	public Executor getExecutor() {
		return executor;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

	public String getRequiredPermission() {
		return requiredPermission;
	}

	public void setRequiredPermission(String requiredPermission) {
		this.requiredPermission = requiredPermission;
	}

	public enum Interaction {
		LEFT("L"), RIGHT("R"), SHIFT_LEFT("SL", "S_L", "SHIFTLEFT"), SHIFT_RIGHT("SR", "S_R", "SHIFTRIGHT");
		
		private String[] matches;
		
		Interaction(String... matches) {
			this.matches = matches;
		}
		
		/**
		 * Upper-cases the input, then returns the first constant whose name or alias equals it, or
		 * null when none does. For example, "sl" becomes SHIFT_LEFT.
		 */
		public static Interaction match(String str) {
			str = str.toUpperCase();
			
			for(final Interaction ex : Interaction.values()) {
				if(ex.toString().equals(str)) {
					return ex;
				}
				
				for(final String val : ex.getMatches()) {
					if(val.equals(str)) {
						return ex;
					}
				}
			}
			
			return null;
		}
		
		public String[] getMatches() { 
			return this.matches;
		}
	}
	
	public enum Executor {
		PLAYER("P", "PCMD"), CONSOLE("CONS", "C");
		
		private String[] matches = null;
		
		Executor(String... matches) {
			this.matches = matches;
		}
		
		/**
		 * Same lookup as Interaction.match. For example, "cons" gives CONSOLE and "pcmd" gives
		 * PLAYER.
		 */
		public static Executor match(String str) {
			str = str.toUpperCase();
			
			for(final Executor ex : Executor.values()) {
				if(ex.toString().equals(str)) {
					return ex;
				}
				
				for(final String val : ex.getMatches()) {
					if(val.equals(str)) {
						return ex;
					}
				}
			}
			
			return null;
		}
		
		public String[] getMatches() {
			return this.matches;
		}
	}
	
}
