/*
 * Feeds ParseXml.initData a small LIST of URL elements, one split across lines, and expects each
 * attribute value logged once under the tag test and every attribute collected in the static
 * ParseXml.data map.
 */
package util.parse;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ParseXmlTest {
	@Test
	public void logsEachValueOfAUrlElementOnce() {
		ParseXml.initData(new StringReader("<LIST>\n<URL a=\"1\" b=\"2\"/>\n<URL\nc=\"3\"/>\n</LIST>\n"));
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test"))
			logged.add(item.msg);
		assertEquals(List.of("1", "2", "3"), logged);
		assertEquals(Map.of("a", "1", "b", "2", "c", "3"), ParseXml.data);
	}
}
