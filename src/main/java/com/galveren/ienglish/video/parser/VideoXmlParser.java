/*
 * Turns XML text fetched from the SDK's CoreService into a flat list of VideoRecord objects. It
 * makes one record per video element under moduleList, module and videos, and copies the owning
 * module's fields into each record. Any exception, such as a missing element or a non-numeric
 * duration, is logged, and the records built before it are returned.
 */
package com.galveren.ienglish.video.parser;

import android.util.Log;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.ienglish.video.model.VideoRecord;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class VideoXmlParser extends XmlFileNames
{
	private static String videoFileName = "videos.xml";
	private static ArrayList<VideoRecord> videoRecords = new ArrayList<VideoRecord>();

	public static ArrayList<VideoRecord> parseVideos(String publishing_id)
	{
		// The list is reassigned rather than cleared, so a list returned by an earlier call keeps
		// its contents.
		videoRecords = new ArrayList<VideoRecord>();
		try
		{
			Document document = DocumentHelper.parseText(SDKClient.getService(CoreService.class).fetchJson(publishing_id));

			Element elem_root = document.getRootElement();
			Element elem_md = elem_root.element("moduleList");

			// If moduleList is missing, elem_md is null here and the call throws. The parse then
			// ends in the catch block and returns an empty list.
			List<Element> list_elem_md = elem_md.elements("module");
			// every video of a module shares the module's position
			int index = 0;
			for (int i = 0; i < list_elem_md.size(); ++i)
			{
				Element elem_module = list_elem_md.get(i);
				if (elem_module != null)
				{
					String module_name = elem_module.elementText("name");
					String name_alias  = elem_module.elementText("aliasName");
					String title  = elem_module.elementText("title");
					// Only the module title gets a default of "". The name and aliasName fields
					// stay null when their elements are absent.
					if(title == null)
						title = "";
					// If a module has no videos element, the next line throws. The records from
					// earlier modules are kept and later modules are skipped.
					Element elem_videos = elem_module.element("videos");

					List<Element> list_elem_video = elem_videos.elements("video");
					for (int j = 0; j < list_elem_video.size(); ++j)
					{
						Element video = list_elem_video.get(j);
						if (video != null)
						{
							String file_name = video.attributeValue("file");
							String duration = video.attributeValue("duration");
							String videoTitle = video.attributeValue("title");
							VideoRecord videoRecord = new VideoRecord();
							videoRecord.setIndex(index);
							videoRecord.setModuleName(module_name);
							videoRecord.setAliasName(name_alias);
							videoRecord.setModuleTitle(title);
							videoRecord.setFileName(file_name);
							// The duration attribute is in seconds: "45" becomes 45000. A missing
							// or non-numeric value throws and stops the whole parse.
							videoRecord.setDuration(Long.parseLong(duration) * 1000);
							videoRecord.setTitle(videoTitle);
							videoRecords.add(videoRecord);
						}
					}
				}
				// The index is incremented even for a null module, so each index matches the
				// module's position in the list.
				index++;
			}
		}
		catch (Exception e)
		{
			Log.e("wk", e.toString());
			e.printStackTrace();
		}

		return videoRecords;
	}

}//end of class VideoXmlParser
