package util.parse;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParseXml {
	
	static public HashMap<String, String> data = new HashMap<String, String>();
		
	static public void initData(Reader br){
		try{
			BufferedReader reader = new BufferedReader(br);
			String line;
			StringBuilder sb = new StringBuilder();
			
			// readLine strips line terminators, so a line break is put back between lines.
			while((line=reader.readLine())!=null){
				sb.append(line).append('\n');
			}
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(sb.toString()));
			
			Log.d("wtf", "I'm here!");
			while(xpp.getEventType()!=XmlPullParser.END_DOCUMENT){
				// An empty element's END_TAG carries its attributes too, so values are logged
				// and kept in data on URL start tags only.
				if(xpp.getEventType()==XmlPullParser.START_TAG && "URL".equals(xpp.getName())){
					int len = xpp.getAttributeCount();
					for(int i=0; i<len; i++){
						Log.d("test" , xpp.getAttributeValue(i));
						data.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
					}
				}
				xpp.next();
			}
			
		}catch(XmlPullParserException e){
			Log.d("error",e.toString());
		}catch (IOException e) {
			Log.d("error", e.toString());
		}
		Log.d("wtf", "I'm here! 2");
	}
}
