/*
 * Shows a URL or an HTML fragment in a WebView, below a nav bar whose back and center titles come
 * from intent extras. With PASS_WEBVIEW_IS_MODEL set, it loads PASS_WEBVIEW_URL, or the bundled
 * error page if the URL is empty. Otherwise PASS_WEBVIEW_CONTENT is inserted into one of two HTML
 * templates, chosen by PASS_WEBVIEW_TEMP_TYPE. PageWebViewClient keeps every navigation inside
 * this view and swaps in the error page when the main page fails. Tapping back finishes the screen
 * with a pop animation.
 */
package com.ixletix.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.LoadingActivity;

import com.ixletix.R;

import app.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class WebViewActivity extends LoadingActivity implements View.OnClickListener{

    private LinearLayout backLayout;
    private WebView webView;

    /**
     * Reads a file from the app's assets; any exception is printed and an empty string is
     * returned.
     */
    public String readAssetFile(String filename) {
        try (InputStreamReader in = new InputStreamReader(getResources().getAssets().open(filename));
             BufferedReader bufReader = new BufferedReader(in)) {
            String line="";
            String result="";
            // readLine drops line terminators, so the lines are joined with nothing between them:
            // "a\nb" comes back as "ab".
            while((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_back_linear_layout:
                finish();
                overridePendingTransition(R.anim.pop_left_in,R.anim.pop_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.web_view);
        // Needed for the article template's script, which wires click handlers onto images.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // Installed before any load, so the first page also goes through PageWebViewClient.
        webView.setWebViewClient(new PageWebViewClient());

        String from = getIntent().getStringExtra("NAV_BACK_TITLE");
        // The inherited timeText and addressText fields are reused here as the nav bar's back and
        // center titles.
        timeText = (TextView) findViewById(R.id.nav_back_title);
        timeText.setText(from);

        String centerTitle = getIntent().getStringExtra("NAV_CENTER_TITLE");
        addressText = (TextView) findViewById(R.id.nav_center_title);
        addressText.setText(centerTitle);

        backLayout = (LinearLayout) findViewById(R.id.nav_back_linear_layout);
        backLayout.setOnClickListener(this);

        // If the extra is absent it defaults to false, so the content-template branch runs.
        if(getIntent().getBooleanExtra("PASS_WEBVIEW_IS_MODEL",false)){
            String url = getIntent().getStringExtra("PASS_WEBVIEW_URL");
            if(!StringUtils.isEmpty(url)){
                webView.loadUrl(url);
            }else{
                // A null or empty URL loads the error page bundled in assets.
                webView.loadUrl("file:///android_asset/error.html");
            }
        }else{
            // If the extra is absent it defaults to 1, the article template; any other value
            // selects the banner template.
            int temp_type = getIntent().getIntExtra("PASS_WEBVIEW_TEMP_TYPE",1);
            if(temp_type==1){
                String temp = "<!DOCTYPE HTML><html><head><meta http-equiv=\"content-type\" " + "" +
                        "content=\"text/html;charset=utf-8\"><title>详情</title><meta name=\"format-detection\" " + "" +
                        "content=\"telephone=no\"><meta content=\"yes\" name=\"apple-mobile-web-app-capable\"><meta " +
                        "content=\"black\" name=\"apple-mobile-web-app-status-bar-style\"><meta " + "" +
                        "content=\"telephone=no\" name=\"format-detection\"><meta name=\"viewport\" " + "" +
                        "content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=0,minimal-ui\">" +
                        "<style " + "" +
                        "type=\"text/css\">@charset \"utf-8\";html,body,ul,li,ol,dl,dd,dt,p,h1,h2,h3,h4,h5,h6," +
                        "form,fieldset,legend,img{margin:0;padding:0}img{border:0}ul{list-style:none}body{" + "" +
                        "margin:0 auto;min-width:320px;max-width:640px;height:100%%;font-size:%s;font-family:" + "" +
                        "Helvetica,STHeiti STXihei,Microsoft JhengHei,Microsoft YaHei,Arial;line-height:1.5;color:" + "" +
                        "#666;-webkit-text-size-adjust:100%%;-webkit-user-select:none;user-select:none;background:" + "" +
                        "#f0eff4}.wrap{width:100%%;margin:0 auto}.detail_item{padding:10px;width:100%%;top:0;" + "" +
                        "overflow:hidden;-webkit-box-sizing:border-box;box-sizing:border-box}.detail_item img{" + "" +
                        "display:block;max-width:95%%;width:auto!important;height:auto!important;margin:10px auto;" + "" +
                        "background:#fff;border:1px solid #e5e5e5;padding:5px;background:#f8f8f8}.detail_item p{" + "" +
                        "text-indent:2em;-webkit-user-select:none;-ms-user-select:none;user-select:none;margin:25px " + "" +
                        "0;text-justify:auto;text-align:justify}</style></head><body><div class=\"wrap\"><div " + "" +
                        "class=\"detail_item p_desc\">%s</div></div><script type=\"text/javascript\">function loadjs" + "" +
                        "()" + "" +
                        "{for(var e=document" + "" +
                        ".getElementsByTagName(\"img\"),t=0;t<e.length;t++){var i=e[t],n=i.getAttribute(\"id\");" + "" +
                        "\"\"==n&&(n=0)," + "" +
                        "i.setAttribute(\"onclick\",\"imageClicked(\"+t+\", \"+n+\")\")}}function " + "" +
                        "imageClicked" + "" +
                        "(e,t){window.location.href=0==t?\"bt://openImg?index=\"+e:1==t?\"bt://playVideo\":2==t?" + "" +
                        "\"bt://openAdvWebView\":\"bt://openImg?index=\"+e}</script></body></html>";
                // With "16px" and "<p>Hi</p>", the body becomes a div holding "<p>Hi</p>" at 16px.
                // A missing content extra is formatted as the text "null".
                String webViewData = String.format(temp,"16px",getIntent().getStringExtra("PASS_WEBVIEW_CONTENT"));
                // No base URL is given, so relative links and images in the content have nothing
                // to resolve against.
                webView.loadDataWithBaseURL(null, webViewData, "text/html", "UTF-8", null);
            }else{
                // Same two slots as above, but the content goes inside a 200px-high banner div
                // whose images fill the width. This template has no click script.
                String temp = "<!DOCTYPE HTML><html><head><meta http-equiv=\"content-type\" " + "" +
                        "content=\"text/html;charset=utf-8\"><title>详情</title><meta name=\"format-detection\" " + "" +
                        "content=\"telephone=no\"><meta content=\"yes\" name=\"apple-mobile-web-app-capable\"><meta " +
                        "content=\"black\" name=\"apple-mobile-web-app-status-bar-style\"><meta " + "" +
                        "content=\"telephone=no\" name=\"format-detection\"><meta name=\"viewport\" " + "" +
                        "content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=0,minimal-ui\">" +
                        "<style " + "" +
                        "type=\"text/css\">@charset \"utf-8\";html,body,ul,li,ol,dl,dd,dt,p,h1,h2,h3,h4,h5,h6," +
                        "form,fieldset,legend,img{margin:0;padding:0}body{" + "" +
                        "margin:0 auto;height:100%%;" + "" +
                        "font-size:%s;font-family:" + "" +
                        "Helvetica,STHeiti STXihei,Microsoft JhengHei,Microsoft YaHei,Arial;" + "" +
                        "line-height:1.5;" + "" +
                        "-webkit-text-size-adjust:100%%;-webkit-user-select:none;user-select:none;" + "" +
                        "padding-bottom:51px;background:#fff}.banner{width:100%%;height:200px}.banner img{width:100%%;height:200px}" + "" +
                        "table{width:90%%;margin:10px auto;text-align:center;border:1px solid #eee;margin-bottom:0}" + "" +
                        ".title{background-color:#eee}.title td{border:1px solid #eee;width:50%%;padding:5px 0}.title " + "" +
                        "tr{height:30px;line-height:30px}.hidee{display:none}.button-erea{width:100%%;" + "" +
                        "text-align:center;margin-top:30px;position:fixed;bottom:0;left:0}.button-erea a{width:100%%;" + "" +
                        "height:50px;margin-top:10px;line-height:50px;display:block;background-color:#49ca63;text-decoration:none;color:#fff}" + "" +
                        ".explaining{padding-bottom:40px}.explaining table{text-align:left}.explaining table " + "" +
                        "tr{line-height:30px}.explaining table td{padding:0 10px}table tr td{border:1px solid #eee;padding:10px 0}table{border-collapse:collapse}" + "" +
                        "</style></head><body><div class=\"banner\">%s</div></body></html>";
                String webViewData = String.format(temp,"16px",getIntent().getStringExtra("PASS_WEBVIEW_CONTENT"));
                webView.loadDataWithBaseURL(null, webViewData, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Keeps navigation inside this WebView, keeps JavaScript switched on across page loads, and
     * falls back to the error page on main-frame failures.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getSettings().setJavaScriptEnabled(true);

        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // only the page itself failing shows the error page, not one of its images or scripts
            if (request.isForMainFrame()) {
                // webView is the same instance passed in as view.
                webView.loadUrl("file:///android_asset/error.html");
            }
        }
    }
}
