/*
 * Reads the asset garrador_config.xml with a pull parser, copies the recognised tag values into
 * LiveConfig's static settings, and then signals completion through ConfigCallback. load stores
 * the listener, opens the asset and hands the stream to parseConfig. parseConfig walks the start
 * tags and then invokes the stored listener, whether parsing ended normally or through a caught
 * exception. If the asset cannot be opened, load calls the listener itself, so the built-in
 * defaults stay in force. The loader is a lazily created single instance, and each load call
 * replaces the stored callback.
 */
package com.garrador.config;

import android.content.Context;
import android.content.res.AssetManager;

import com.garrador.utils.Logger;
import com.garrador.utils.Strings;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 读取assets目录下面的garrador_config.xml文件
 */
public class ConfigLoader {

    private String tag = ConfigLoader.class.getSimpleName();
    private static ConfigLoader instance;

    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public interface ConfigCallback {
        void onConfigLoaded();
    }


    private ConfigCallback callback;

    /**
     * Values land in LiveConfig's static fields, so the new LiveConfig object only serves as a
     * receiver for its instance setters. Any exception ends the loop early: tags already read stay
     * applied, and later ones keep their defaults.
     */
    private void parseConfig(InputStream inputStream) {
        LiveConfig config = new LiveConfig();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            // Only START_TAG events are handled. nextText consumes the element's text and leaves
            // the parser on its end tag, so the following next() continues after that element.
            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // The root config element carries no value and is skipped. Unrecognised
                        // tag names fail every check and are ignored.
                        if (!Strings.isEqual(tagName, "config")) {
                            if (Strings.isEqual(tagName, "isRandomable")) {
                                // 是否随机
                                final String nextText = parser.nextText();
                                // Boolean.parseBoolean yields true only for "true", ignoring case,
                                // so any other text, such as "yes", stores false.
                                config.setRandomable(Boolean.parseBoolean(nextText));
                                Logger.log(tag, " -- 101 -- isRandomable = " + LiveConfig.isRandomable());
                            }
                            if (Strings.isEqual(tagName, "actions")) {
                                final String nextText = parser.nextText();
                                config.setActions(nextText);
                                Logger.log(tag, " -- 105 -- actions = " + LiveConfig.getActions());
                            }
                            if (Strings.isEqual(tagName, "selectActionsNum")) {
                                // The selectActionsNum element feeds selectActionsMode as raw
                                // text, with no numeric conversion.
                                LiveConfig.setSelectActionsMode(parser.nextText());
                                Logger.log(tag, " -- 258 -- selectActionsMode = " + LiveConfig.getSelectActionsMode());
                            }
                            if (Strings.isEqual(tagName, "singleActionDectTime")) {
                                // Integer.parseInt throws on empty or non-numeric text such as
                                // "8s", which skips every remaining tag through the catch below.
                                LiveConfig.setSingleActionDetectTime(Integer.parseInt(parser.nextText()));
                            }
                            if (Strings.isEqual(tagName, "isWaterable")) {
                                // 水印
                                config.setWaterable(Boolean.parseBoolean(parser.nextText()));
                                Logger.log(tag, " -- 157 -- isWaterable = " + LiveConfig.isWaterable());
                            }
                            if (Strings.isEqual(tagName, "openSound")) {
                                // 是否开启声音
                                LiveConfig.setSoundEnabled(Boolean.parseBoolean(parser.nextText()));
                                Logger.log(tag, " -- 158 -- openSound = " + LiveConfig.isSoundEnabled());
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 解析，配置后的回调；解析失败时其余项保持默认
        final ConfigCallback listener = this.callback;
        if (listener != null) {
            listener.onConfigLoaded();
        }
    }

    /**
     * The listener is saved before parsing so that parseConfig can find it. On either branch a
     * non-null listener is notified once, synchronously on the calling thread.
     */
    public void load(final Context context, final ConfigCallback listener) {
        this.callback = listener;
        InputStream in = null;
        try {
            // 如若打开失败，则走默认的配置
            AssetManager assetManager = context.getAssets();
            in = assetManager.open("garrador_config.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is closed only after parsing and the callback have finished. A close failure
        // is just printed.
        if (in != null) {
            parseConfig(in);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (listener != null) {
            // 打开失败，走默认的配置
            listener.onConfigLoaded();
        }
    }
}
