/*
 * Holds two private static XML file-name strings. Because they are private, subclasses such as
 * VideoXmlParser cannot read them.
 */
package com.galveren.ienglish.video.parser;

public class XmlFileNames {
	private static String tapesFileName = "tapes.xml";
	private static String videosFileName = "videos.xml";
}
