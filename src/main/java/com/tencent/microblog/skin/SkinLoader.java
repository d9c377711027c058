/*
 * Parses the skin_config XML resource into a map from activity name to its list of ViewEntry
 * objects, each holding ItemEntry values. Attributes are read in the namespace held by the static
 * namespace field. initAttrSetters separately fills methodCache once with TextView setter methods
 * keyed by attribute name, textColor, textColorList and textSize; a setter that cannot be found is
 * stored as null.
 */
package com.tencent.microblog.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.widget.TextView;

import com.tencent.microblog.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 换肤关键类
 */
public class SkinLoader {
	public static String namespace = "http://schemas.example/android/themes";
	
    private static HashMap methodCache;
    
    static {
        methodCache = new HashMap();
    }
    
    /**
     * 动态获取类的指定方法
     */
    public static Method findMethod(Class cls, String methodName, Class... params) {
        Method ret = null;
        try {
            // getMethod finds only public methods, inherited ones included; a missing method or a
            // security refusal gives null instead of an exception.
            ret = cls.getMethod(methodName, params);
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }

        return ret;
    }
    
    /**
     * 解析换肤xml配置
     */
    public static HashMap parseSkinConfig(Context context) {
        Resources res = context.getResources();
        HashMap ret = new HashMap();
        XmlResourceParser doc = res.getXml(R.xml.skin_config);

        try {
            ActivityEntry currentAct = null;
            ViewEntry currentView = null;
            int eventType =  doc.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                case XmlPullParser.START_DOCUMENT: 
                    break;
                case XmlPullParser.START_TAG:
                    // An activity start tag opens a new entry; View and item tags outside an open
                    // activity are ignored.
                    if (doc.getName().equals("activity")) {
                        currentAct = new ActivityEntry();
                        currentAct.name = doc.getAttributeValue(namespace, "name");
                    } else if (currentAct != null) {
                        if (doc.getName().equals("View")) {
                            currentView = new ViewEntry();
                            currentView.id = doc.getAttributeValue(namespace, "id");
                        } else if (currentView != null && doc.getName().equals("item")) {
                            ItemEntry currentItem = new ItemEntry();
                            currentItem.name = doc.getAttributeValue(namespace, "name");
                            currentItem.defType = doc.getAttributeValue(namespace, "defType");
                            // nextText leaves the parser on the item's end tag, which the next
                            // call to next skips, so that end tag never reaches the switch.
                            currentItem.text = doc.nextText();
                            currentView.items.add(currentItem);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (doc.getName().equals("item")) {
                    } else if (doc.getName().equals("View")) {
                        // The finished view joins the open activity and the slot is cleared for
                        // the next View tag.
                        currentAct.views.add(currentView);
                        currentView = null;
                    } else if (doc.getName().equals("activity")) {
                        // A repeated activity name replaces the earlier list in the map.
                        ret.put(currentAct.name, currentAct.views);
                        currentAct = null;
                    }
                    break;
                }       
                
                eventType = doc.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error, activities completed before it stay in the returned map;
            // the open one is dropped.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The resource parser is closed on every path.
            doc.close();
        }
        
        return ret;
    }

    /**
    * 初始化界面元素属性对应的方法
    */
    public static void initAttrSetters() {
        // Filled only while empty, so later calls keep the first lookups.
        if (methodCache.isEmpty()) {
            methodCache.put("textColor", findMethod(TextView.class, "setTextColor", int.class));
            methodCache.put("textColorList", findMethod(TextView.class, "setTextColor", ColorStateList.class));
            // Float.TYPE is the primitive float class, matching setTextSize(float).
            methodCache.put("textSize", findMethod(TextView.class, "setTextSize", Float.TYPE));
        }
}
    
}
