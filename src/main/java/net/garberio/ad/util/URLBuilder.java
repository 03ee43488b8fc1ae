package net.garberio.ad.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

public class URLBuilder {
    public static final String HOST_ADDRESS = "ads.example:7500/AppManager/index.php";
    public static final String URL_TEMPLET = "http://{0}/{1}";

    // Builds the request URL; returns null when the server cannot be reached.
    public static String getFormalUrl(String mRequest)
    {
        // A null request is formatted as the text "null". The request is inserted without URL
        // encoding.
        String mStr = MessageFormat.format(URL_TEMPLET, HOST_ADDRESS, mRequest);
        HttpURLConnection mConnection = null;
        try {
            URL mUrl = new URL(mStr);
            mConnection = (HttpURLConnection)mUrl.openConnection();
            // The 5 s limit covers only connecting. Nothing is read from the connection, and it
            // is closed again below.
            mConnection.setConnectTimeout(5000);
            mConnection.connect();
        } catch (MalformedURLException e) {
            Println.W("创建网络连接失败");
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            Println.W("网络连接IO异常");
            e.printStackTrace();
            return null;
        }finally {
            if (mConnection != null) {
                mConnection.disconnect();
            }
            // Logs the URL whether or not the connect succeeded.
            Println.W(mStr);
        }
        return mStr;
    }
}
