package norradex.zionseong;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Holds the WebView and Activity that the JavaScript-callable methods here work with.
 */
public class WebViewInterface {
    private Activity mContext;
    private WebView mWeb;

    //생성자. 사용하는 곳에서 컨텍스트를 받아옴.
    public WebViewInterface(WebView web, Activity context) {
        mWeb = web;
        mContext = context;
    }

    //자바스크립트에서 호출되는 메서드라는 표시로 @JavascriptInterface를 붙여줌.
    @JavascriptInterface
    public void fileUpload() {
    }

}
