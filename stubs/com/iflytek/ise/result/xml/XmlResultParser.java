// Stand-in for iFlytek's ISE XmlResultParser (speech evaluation, not served by any registry): reads the engine's XML result into Result, sentences, words, syllables and phones.
package com.iflytek.ise.result.xml;

import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.entity.Phone;
import com.iflytek.ise.result.entity.Sentence;
import com.iflytek.ise.result.entity.Syll;
import com.iflytek.ise.result.entity.Word;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The result has the form
 * {@code <xml_result><read_sentence lan="en"><rec_paper><read_chapter total_score=".."
 * is_rejected="false" except_info="0" content=".."><sentence ..><word ..><syll ..><phone ../>}:
 * the element under rec_paper holds the scores of the whole reading (read_chapter for English,
 * read_syllable, read_word or read_sentence for Chinese), and the nesting below it is the same
 * for every kind.
 */
public class XmlResultParser {

    /**
     * Returns null for text that is not an evaluation result.
     */
    public Result parse(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        Document document;
        try {
            String text = xml.trim();
            if (text.charAt(0) == '\uFEFF') {
                text = text.substring(1);
            }
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Reports errors by throwing only, without printing them.
            builder.setErrorHandler(new DefaultHandler());
            document = builder.parse(new InputSource(new StringReader(text)));
        } catch (Exception e) {
            return null;
        }
        Element kind = firstChildElement(document.getDocumentElement());
        NodeList papers = document.getElementsByTagName("rec_paper");
        if (kind == null || papers.getLength() == 0) {
            return null;
        }
        Element scores = firstChildElement((Element) papers.item(0));
        if (scores == null) {
            return null;
        }

        Result result = new Result();
        result.category = kind.getTagName();
        result.language = kind.getAttribute("lan");
        result.content = scores.getAttribute("content");
        result.total_score = floatAttribute(scores, "total_score");
        result.is_rejected = "true".equalsIgnoreCase(scores.getAttribute("is_rejected"));
        result.except_info = intAttribute(scores, "except_info");
        for (Element sentenceElement : descendants(scores, "sentence")) {
            result.sentences.add(parseSentence(sentenceElement));
        }
        return result;
    }

    private static Sentence parseSentence(Element element) {
        Sentence sentence = new Sentence();
        sentence.content = element.getAttribute("content");
        sentence.total_score = floatAttribute(element, "total_score");
        sentence.beg_pos = intAttribute(element, "beg_pos");
        sentence.end_pos = intAttribute(element, "end_pos");
        for (Element wordElement : descendants(element, "word")) {
            Word word = new Word();
            word.content = wordElement.getAttribute("content");
            word.symbol = wordElement.getAttribute("symbol");
            word.total_score = floatAttribute(wordElement, "total_score");
            word.dp_message = intAttribute(wordElement, "dp_message");
            word.beg_pos = intAttribute(wordElement, "beg_pos");
            word.end_pos = intAttribute(wordElement, "end_pos");
            for (Element syllElement : descendants(wordElement, "syll")) {
                word.sylls.add(parseSyll(syllElement));
            }
            sentence.words.add(word);
        }
        return sentence;
    }

    private static Syll parseSyll(Element element) {
        Syll syll = new Syll();
        syll.content = element.getAttribute("content");
        syll.symbol = element.getAttribute("symbol");
        syll.dp_message = intAttribute(element, "dp_message");
        syll.beg_pos = intAttribute(element, "beg_pos");
        syll.end_pos = intAttribute(element, "end_pos");
        for (Element phoneElement : descendants(element, "phone")) {
            Phone phone = new Phone();
            phone.content = phoneElement.getAttribute("content");
            phone.dp_message = intAttribute(phoneElement, "dp_message");
            phone.beg_pos = intAttribute(phoneElement, "beg_pos");
            phone.end_pos = intAttribute(phoneElement, "end_pos");
            syll.phones.add(phone);
        }
        return syll;
    }

    private static Element firstChildElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) node;
            }
        }
        return null;
    }

    private static List<Element> descendants(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        List<Element> elements = new ArrayList<>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    private static float floatAttribute(Element element, String name) {
        String value = element.getAttribute(name);
        return value.isEmpty() ? 0f : Float.parseFloat(value);
    }

    private static int intAttribute(Element element, String name) {
        String value = element.getAttribute(name);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
