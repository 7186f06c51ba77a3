/*
 * Combines pull-style XML parsing with attribute-set access, plus namespace lookup, path and
 * close.
 */
package android.content.res;

import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

public interface XmlResourceParser extends XmlPullParser, AttributeSet {

    public abstract String getAttributeNamespace(int index);

    public abstract String getXmlPath();

    public abstract void close();
}
