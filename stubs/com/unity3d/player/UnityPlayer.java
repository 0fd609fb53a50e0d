package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player (Unity is a whole engine and is not rebuilt here): it
 * holds the current activity and prints each message that the plugin sends to the engine.
 */
public class UnityPlayer {
	public static Activity currentActivity;
	
	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Only prints, while Unity calls the named method on the game object.
		System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
	}
}
