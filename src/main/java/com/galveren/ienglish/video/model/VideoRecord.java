/*
 * Adds nothing to VideoInfo. It is the concrete type that VideoXmlParser builds and returns.
 */
package com.galveren.ienglish.video.model;

public class VideoRecord extends VideoInfo {
}
