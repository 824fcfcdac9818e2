/*
 * Reads a book's units file from disk, passes its text through CoreService.fetchJson and parses
 * the resulting XML into three parallel catalog lists: display names, start pages and hasUnit
 * values. loadCatalog builds the encoded file path from the root and bookId. parseUnits then fills
 * all three static lists and returns the one picked by mode. Each call replaces the lists with new
 * ones, so a list returned earlier is left unchanged, while the fields keep only the latest
 * result.
 */
package com.galveren.ienglish.book.module;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UnitListParser {

    /**
     * Index i of all three lists describes the same catalog row: module rows carry their hasUnit
     * text, and unit rows carry an empty string.
     */
    private static ArrayList<String> names ;
    private static ArrayList<String> startPages;
    private static ArrayList<String> hasUnits;


    public static ArrayList<String> loadCatalog(int mode,String bookId, String root){
        names = new ArrayList<>();
        startPages = new ArrayList<>();
        hasUnits = new ArrayList<>();
        // Each part of the path is encoded on its own: encoded "bookDown", the platform separator,
        // the encoded bookId, '/', then the encoded "units.xml".
        String unitFilePath = root + SDKClient.getService(CoreService.class).encodeName32("bookDown") + File.separator + SDKClient.getService(CoreService.class).encodeName32(bookId) + "/"+ SDKClient.getService(CoreService.class).encodeName32("units.xml");
        return parseUnits(unitFilePath,mode);
    }

    /**
     * 解析units.xml
     * @param filePath
     * @param mode 1返回名称，2返回起始页，其余返回hasUnit
     */
    private static ArrayList<String> parseUnits(String filePath,int mode){
        names = new ArrayList<>();
        startPages = new ArrayList<>();
        hasUnits = new ArrayList<>();
        try {
            // The file text goes through fetchJson before dom4j parses it, so the bytes on disk
            // are not parsed as XML directly.
            String content = SDKClient.getService(CoreService.class).fetchJson(readFile(filePath));
            Document document = DocumentHelper.parseText(content);
            Element root = document.getRootElement();
            Element moduleList = root.element("moduleList");
            for(Element module: moduleList.elements("module")){
                String moduleName = null,hasUnit = null,startPage=null;
                if(module!=null){
                    moduleName = module.elementText("name");
                    hasUnit = module.elementText("hasUnit");
                    startPage = module.elementText("startPage");
                    String title = module.elementText("title");
                    // A module row reads "name  title" with two spaces, or only the name when
                    // there is no title element. For example, name "M1" with title "Go" gives "M1
                    // Go".
                    if(title!=null){
                        names.add(moduleName+"  "+title);
                    }else{
                        names.add(moduleName);
                    }
                    hasUnits.add(hasUnit);
                    startPages.add(startPage);
                    // Only modules whose hasUnit is "1" expand their units. A module with no
                    // hasUnit element throws here after its own row was added, and the catch below
                    // returns the rows gathered so far.
                    if(hasUnit.equals("1")){
                        Element units = module.element("units");
                        if(units!=null){
                            for(Element unit:units.elements("unit")){
                                if(unit!=null){
                                    String unitName = unit.elementText("name");
                                    String unitTitle = unit.elementText("title");
                                    String unitStartPage = unit.elementText("startPage");
                                    // Unit rows are indented four spaces and joined with one
                                    // space, as in "    U1 Hello"; a missing name or title appears
                                    // as "null".
                                    names.add("    "+unitName+" "+unitTitle);
                                    hasUnits.add("");
                                    startPages.add(unitStartPage);
                                }
                            }
                        }
                    }
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        // All three lists are filled whatever the mode, and only the selected one is returned.
        return  mode==1?names:mode==2?startPages:hasUnits;
    }

    /**
     * 读取xml文本内容
     * @param f
     * @return
     */
    private static String readFile(String f) {
        String xml = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(f));
            String temp = "";

            while ((temp = br.readLine()) != null) {
                // Each line is prefixed with '\n', so the text begins with a newline and line
                // endings are normalized. If reading fails, the text read so far is returned, or
                // an empty string.
                xml += "\n" + temp;
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;
    }
}
