package com.sp.dk.main.agent;

public class AgentFactory {

	private static Agent agent;

	/**
	 * The app's one agent; every screen reports its lifecycle to it.
	 */
	public static Agent getAgent() {
		if (agent == null) {
			agent = new Agent();
		}
		return agent;
	}

}
