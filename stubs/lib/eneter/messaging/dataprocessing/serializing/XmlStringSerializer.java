// Replaces Eneter's XmlStringSerializer: reads back a string sent as <String ...>escaped text</String>.
package eneter.messaging.dataprocessing.serializing;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class XmlStringSerializer implements ISerializer {

	@Override
	public <T> T deserialize(Object serialized, Class<T> clazz) throws Exception {
		// Only strings travel over the push channel: the root element's text, entities resolved.
		InputSource source = new InputSource(new StringReader((String) serialized));
		String text = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source)
				.getDocumentElement().getTextContent();
		// Only String or a supertype succeeds here; Eneter's version deserializes other types too.
		return clazz.cast(text);
	}
}
