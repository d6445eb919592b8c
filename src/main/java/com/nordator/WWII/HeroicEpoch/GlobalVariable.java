/*
 * Holds shared constants: separate release and debug endpoints for downloading audio and images
 * and for the main game server, a single world map server address and port, and an ITEMDROPRATE
 * value of 33.
 */
package com.nordator.WWII.HeroicEpoch;

public class GlobalVariable {
	/**
	 * The release and debug entries differ only in host. Their ports and paths are the same.
	 */
	public static final String DOWNLOADAUDIOURL_RELEASE = "http://203.0.113.10:8080/wwii/audio";
	public static final String DOWNLOADIMAGEURL_RELEASE = "http://203.0.113.10:8080/wwii/img";
	public static final String DOWNLOADAUDIOURL_DEBUG = "http://192.168.1.127:8080/wwii/audio";
	public static final String DOWNLOADIMAGEURL_DEBUG = "http://192.168.1.127:8080/wwii/img";
	
	
	public static final String MAINGAMESERVERIP_RELEASE = "203.0.113.10";
	public static final int MAINGAMESERVERPORT_RELEASE = 4444;
	public static final String MAINGAMESERVERIP_DEBUG = "192.168.1.127";
	public static final int MAINGAMESERVERPORT_DEBUG = 4444;
	public static final String WORLDMAPSERVERIP = "192.168.0.104";
	public static final int WORLDMAPSERVERPORT = 4445;
	public static final int ITEMDROPRATE = 33;
}
